/*
 * Builds TIS data file names and reads them back. Per-site names are the type, _D, the request,
 * _X, the site and .CSV. The request goes to the inherited set call and is read back through
 * getProjectId, and the site is stored as a station client ID. GPS, survey and notes files instead
 * use a fixed prefix, the survey type and the request.
 */
package gov.elnorel.traffic.tis;

import com.wellalin.traffic.common.FileNamingConvention;
import com.wellalin.traffic.common.TrafficMonitoringStation;

import gov.elnorel.tis.TIS_FileTypes;
import gov.elnorel.tis.TIS_SurveyType;

public class TIS_FilenameFactory {
	public static class TIS_FilenameConvention extends FileNamingConvention {
		static String _D = "_D", _X = "_X";
		
		public static String CSV = ".CSV";
		public final TIS_FileTypes dataType;
		private TIS_FilenameConvention(TIS_FileTypes dataType, String TIS_DATA_REQUEST, int SITE_XN_ROUTE) {
			this.dataType = dataType;
			TrafficMonitoringStation spn = new TrafficMonitoringStation(0);
			spn.setClientID(Integer.toString(SITE_XN_ROUTE));
			super.set(spn, null, 0, 0, 0, TIS_DATA_REQUEST);
		}
		
		public final String getFilename() throws Exception {
			// If the type prints as MC, request 42 and site 7 give MC_D42_X7.CSV.
			return dataType.toString() + _D + super.getProjectId() + _X + super.getSite().getClientID() + CSV;
		}
		
		public static String getStationID(String fileName) {
			// Returns the text between the first _X and the .CSV found in the upper-cased name, so
			// MC_D42_X7.csv gives 7. It returns null when either marker is missing. The _X search
			// is case-sensitive, but the .CSV search is not.
			final int pos1 = fileName.indexOf(_X);
			if(pos1==-1) return null;
			final int pos2 = fileName.toUpperCase().indexOf(CSV, _X.length());
			if(pos2==-1) return null;
			return fileName.substring(pos1+_X.length(), pos2);
		}
		
		public static boolean match(TIS_FileTypes datatype, String fileName) {
			// Checks only the type prefix followed by _D and that .CSV appears somewhere in the
			// name, ignoring case for the extension only.
			return 
				fileName.startsWith(datatype.name() + _D) && 
				fileName.toUpperCase().contains(CSV);
		}
	}
	
	
	public static TIS_FilenameConvention getMCFile(String TIS_DATA_REQUEST, int SITE_XN_ROUTE) {
		return new TIS_FilenameConvention(TIS_FileTypes.MC, TIS_DATA_REQUEST, SITE_XN_ROUTE);
	}
	
	public static TIS_FilenameConvention getIndVehCounts(String TIS_DATA_REQUEST, int SITE_XN_ROUTE) {
		return new TIS_FilenameConvention(TIS_FileTypes.IND, TIS_DATA_REQUEST, SITE_XN_ROUTE);
	}
	
	public static TIS_FilenameConvention getTMCounts(String TIS_DATA_REQUEST, int SITE_XN_ROUTE) {
		return new TIS_FilenameConvention(TIS_FileTypes.TM, TIS_DATA_REQUEST, SITE_XN_ROUTE);
	}
	
	public static String toGPSDataFile(TIS_SurveyType DATA_TYPE, String TIS_DATA_REQUEST) {
		return "GPS_" + DATA_TYPE + "_D" + TIS_DATA_REQUEST + ".CSV";
	}
	
	public static String toSurveyDataFile(TIS_SurveyType DATA_TYPE, String TIS_DATA_REQUEST) {
		return "SURVEY_" + DATA_TYPE + "_D" + TIS_DATA_REQUEST + ".CSV";
	}
	
	public static String toContractorNotesFile(TIS_SurveyType DATA_TYPE, String TIS_DATA_REQUEST) {
		return "NOTES_" + DATA_TYPE + "_D" + TIS_DATA_REQUEST + ".CSV";
	}
	
}
