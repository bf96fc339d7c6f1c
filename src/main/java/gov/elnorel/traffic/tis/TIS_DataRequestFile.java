package gov.elnorel.traffic.tis;

import com.wellalin.traffic.common.TimeUtils;
import com.vaultagemedia.io.StringTool;

import gov.elnorel.tis.TIS_SurveyType;

public class TIS_DataRequestFile {
	public final String TIS_DATA_REQUEST;
	public final int TSR_Number;
	public final TIS_SurveyType surveyType;
	
	public TIS_DataRequestFile(String TIS_DATA_REQUEST, int TSR_Number, TIS_SurveyType surveyType) {
		this.TIS_DATA_REQUEST = TIS_DATA_REQUEST;
		this.TSR_Number = TSR_Number;
		this.surveyType = surveyType;
	}
	
	public String toFilename(boolean addZip, TimeUtils.DateTimeElements dte) {
		//TIS_DATA_REQUEST_<request>_JOB_<TSR_Number>_<survey type>, optionally followed by .zip and the date/time
		StringBuilder result = new StringBuilder("TIS_DATA_REQUEST_");
		result.append(TIS_DATA_REQUEST);
		result.append("_JOB_");
		result.append(TSR_Number);
		result.append("_");
		result.append(surveyType.name());
		if(addZip) result.append(".zip");
		// The date/time goes straight after ".zip" with no separator, in the form yyyyMMdd-HHmm.
		if(dte != null) result.append(toZIPFileDateTime(dte));
		return result.toString();
	}
	
	public String toZIPFileDateTime(TimeUtils.DateTimeElements dte) {
		StringBuilder result = new StringBuilder();
		result.append(dte.year);
		
		// The month is zero-based, so month 0 is written as "01". Day, hour and minute are used as
		// they are.
		if(dte.month+1 < 10) result.append('0'); 
		result.append(dte.month+1);
		
		if(dte.day < 10) result.append('0');
		result.append(dte.day);
		
		result.append('-');
		
		if(dte.hour < 10) result.append('0');
		result.append(dte.hour);
		
		if(dte.minute < 10) result.append('0');
		result.append(dte.minute);
		
		return result.toString();
	}

	public static TIS_DataRequestFile create(String fileName) {
		// Returns null when the prefix or the JOB marker is missing.
		if(!fileName.startsWith("TIS_DATA_REQUEST_")) return null;
		
		// The name must contain a '.'. Without one, substring throws. 17 is the length of
		// "TIS_DATA_REQUEST_".
		int pos = fileName.indexOf('.');
		// Expects the parts as request, JOB, job number and survey type. A request containing '_'
		// moves JOB out of index 1, so the result is null, as it is for fewer than four parts.
		String[] parts = StringTool.split(fileName.substring(17, pos), '_');
		if(parts.length < 4 || !parts[1].equals("JOB")) return null;
		
		return new TIS_DataRequestFile(parts[0], Integer.parseInt(parts[2]), TIS_SurveyType.fromCode(parts[3]));
	}
	
}
