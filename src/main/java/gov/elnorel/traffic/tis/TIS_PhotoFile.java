package gov.elnorel.traffic.tis;

import com.wellalin.traffic.common.NameDescriptionInterface;
import com.vaultagemedia.io.StringTool;

import gov.elnorel.tis.TIS_DataRecord;
import gov.elnorel.tis.TIS_FileTypes;
import gov.elnorel.tis.TIS_SurveyType;

/**
 * 
 * Diagram		Filename Structure			Notes
 * File Prefix	IMAGE_MC_D1306_X1306000_L1.ZIP
 * 				Image file Type				File Type maybe MC or IND
 * 				D							Dxxxx is the TIS Data Request	
 * 				Xxxxxxxxx					Site Xn Route
 * 				Lxxx						Location Leg
 * 
 * Photo File	Space				_S-A001.JPG			
 * 				_
 * 				phase				S					phase [S= site Setup, M= site Maintenance, C= Site Collection]
 * 				-
 * 				content				A					content [A=advance warning signs, B=site setup, C=site layout]
 * 				Counter				001 .. 999			at least 3 digits, zero padded
 *				.JPG
 */
public class TIS_PhotoFile extends TIS_DataRecord {	
	public PhotoPhaseType phaseType;
	public PhotoContentType contentType;
	public int count;

	public TIS_PhotoFile() {
		// Always built as IMAGE with survey type IND.
		super(TIS_FileTypes.IMAGE, TIS_SurveyType.IND);
	}
	/**
	 * Photos carry no timestamp; this always returns 0.
	 */
	public long getTime() { return 0; }
	
	/**
	 * Parses names in the form written by toString, e.g. IMAGE_D1306_X1306000_L1_S-A001.JPG gives
	 * request "1306", route 1306000, leg 1, phase S, content A, count 1. A name without '.' or
	 * with unknown letters throws.
	 */
	public static TIS_PhotoFile create(String name) throws Exception {
		TIS_PhotoFile result = new TIS_PhotoFile();
		int posExt = name.lastIndexOf('.');
		String[] parts = StringTool.split(name.substring(0, posExt), '_');
		// 0: IMAGE prefix, skipped
		result.TIS_DATA_REQUEST = parts[1].substring(1);
		result.SITE_XN_ROUTE = Integer.parseInt(parts[2].substring(1));
		result.LOC_LEG = Integer.parseInt(parts[3].substring(1));
		result.phaseType = PhotoPhaseType.valueOf(parts[4].substring(0, 1));
		// Character 1 of the last part is the '-' separator and is not checked.
		result.contentType = PhotoContentType.valueOf(parts[4].substring(2, 3));
		result.count = Integer.parseInt(parts[4].substring(3));
		return result;
	}
	
	public static TIS_PhotoFile create(String TIS_DATA_REQUEST, int SITE_XN_ROUTE, int LOC_LEG, int count) {
		TIS_PhotoFile result = new TIS_PhotoFile();
		result.TIS_DATA_REQUEST = TIS_DATA_REQUEST;
		result.SITE_XN_ROUTE = SITE_XN_ROUTE;
		result.LOC_LEG = LOC_LEG;
		result.phaseType = PhotoPhaseType.S; // site setup
		result.contentType = PhotoContentType.A; // Advance warnings signs
		result.count = count;
		return result;
	}
	
	public String toString() {
		 StringBuilder result = new StringBuilder(TIS_FileTypes.IMAGE.name());
		 result.append("_D"); result.append(TIS_DATA_REQUEST);
		 result.append("_X"); result.append(SITE_XN_ROUTE);
		 result.append("_L"); result.append(LOC_LEG);
		 result.append('_');
		 result.append(phaseType.name()); result.append('-'); result.append(contentType.name());
		 // 0 prefixes
		 if (count < 100) result.append('0');
		 if (count < 10) result.append('0');
		 result.append(count);
		 result.append(".JPG");
		 return result.toString();
	}
	/**
	 * The zip name has no site or leg, e.g. MC with request 1306 gives IMAGE_MC_D1306.ZIP.
	 */
	public static String toZipfile(TIS_FileTypes DATA_TYPE, String TIS_DATA_REQUEST) {
		 StringBuilder result = new StringBuilder("IMAGE");
		 result.append("_");
		 result.append(DATA_TYPE.name());
		 result.append("_D");
		 result.append(TIS_DATA_REQUEST);
		 result.append(".ZIP");
		 return result.toString();
	}
	
	public enum PhotoContentType implements NameDescriptionInterface {
		A("Advanced warning signs"), 
		B("Site Setup"), 
		C("Site Layout")
		;
		private final String desc;
		PhotoContentType(String description) { desc = description; }
		public String getId() { return name(); }
		public String getDescription() { return desc; }
		
	}
	
	public enum PhotoPhaseType implements NameDescriptionInterface {
		S("Site Setup"), 
		M("Site Maintenance"), 
		C("Site Collection"),
		;
		private final String desc;
		PhotoPhaseType(String description) { desc = description; }
		public String getId() { return name(); }
		public String getDescription() { return desc; }
		
		/**
		 * Picks S or C by whichever end of the survey is nearer to the photo; a tie gives C. M is
		 * never returned.
		 */
		public static PhotoPhaseType compute(long surveyStart, long surveyEnd, long photoTime) {
			long toStart = Math.abs(photoTime - surveyStart);
			long toEnd = Math.abs(photoTime - surveyEnd);
			if (toStart < toEnd)
				return S;
			else
				return C;
		}
	}
}
