/*
 * Writes TIS records as comma-separated lines and parses survey, notes and GPS lines back into
 * records. Each writer starts with the record's type field and adds every later field through the
 * append helpers, which put the comma before the value. Each parser splits on commas and reads
 * from index 2, skipping the two leading type columns, in the same column order its matching
 * writer uses. Dates are day/month/year in both directions.
 */
package gov.elnorel.traffic.tis;

import com.wellalin.traffic.common.TimeUtils;
import com.vaultagemedia.apputils.Nullifier;

import geocounts.traffic.formats.RawFmtUtils;

import gov.elnorel.tis.TIS_GPS_IND_Rec;
import gov.elnorel.tis.TIS_ManualCountsRec;
import gov.elnorel.tis.TIS_NOTES_IND_Rec;
import gov.elnorel.tis.TIS_PV_Rec;
import gov.elnorel.tis.TIS_SURVEY_IND_Rec;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class TIS_DataRecordFormats {
	
	/**
	 * Holds the patterns the writers share: day/month/year dates, times with or without
	 * milliseconds, and numbers with one, two or five decimals.
	 */
	static class TIS_DataRecordFieldFormats {
		private final SimpleDateFormat 
			ddMMyyyy = TimeUtils.simpleDateFormat("dd/MM/yyyy"),
			HHmmssSSS = TimeUtils.simpleDateFormat("HH:mm:ss.SSS"),
			HHmmss = TimeUtils.simpleDateFormat("HH:mm:ss");
		private final  DecimalFormat 
			df1 = new DecimalFormat("0.0"),
			df2 = new DecimalFormat("0.00"),
			df5 = new DecimalFormat("0.00000");
	}
	
	private static char COMMA = ',';
	
	private TIS_DataRecordFieldFormats fIND = new TIS_DataRecordFieldFormats();
	
	public String toString(TIS_PV_Rec vehicle, boolean addMSecs, boolean addRHO) {
		StringBuilder result = new StringBuilder(vehicle.DATA_TYPE.toString());
		append(result, vehicle.TIS_DATA_REQUEST);
		append(result, vehicle.SITE_XN_ROUTE);
		append(result, vehicle.LOC_LEG);
		// Date and time of the same instant go in separate columns, and addMSecs chooses whether
		// the time includes milliseconds.
		append(result, fIND.ddMMyyyy.format(vehicle.DATE_TIME));
		if(addMSecs)
			append(result, fIND.HHmmssSSS.format(vehicle.DATE_TIME));
		else
			append(result, fIND.HHmmss.format(vehicle.DATE_TIME));
		append(result, vehicle.CLASS);
		append(result, vehicle.LANE);
		append(result, fIND.df1.format(vehicle.SPEED));
		append(result, fIND.df1.format(vehicle.WHEELBASE));
		// A headway or gap that is not positive is written as 0.0, so -1 becomes 0.0.
		append(result, fIND.df1.format(vehicle.HEADWAY > 0 ? vehicle.HEADWAY : 0));
		append(result, fIND.df1.format(vehicle.GAP > 0 ? vehicle.GAP : 0));
		append(result, vehicle.AXLE);
		append(result, vehicle.AXLE_GROUPING);
		// The RHO column appears only when addRHO is true, so VEHICLE and DIRECTION shift one
		// column to the right when it is present.
		if(addRHO) append(result, fIND.df2.format(vehicle.RHO));
		append(result, vehicle.VEHICLE);
		append(result, Character.toString(vehicle.DIRECTION));
		return result.toString();
	}
	
	public String toString(TIS_ManualCountsRec mc) {
		StringBuilder result = new StringBuilder(mc.DATA_TYPE.toString());
		append(result, mc.TIS_DATA_REQUEST);
		append(result, mc.SAMPLE);
		append(result, mc.SITE_XN_ROUTE);
		append(result, mc.LOC_LEG);
		append(result, fIND.ddMMyyyy.format(mc.DATE));
		append(result, mc.NB_ITM);
		// Writes 96 counts, four per hour for each of 24 hours in order. HOUR needs 24 entries,
		// each holding at least four values.
		for(int h=0; h<24; h++)
			for(int m=0; m<4; m++)
				append(result, mc.HOUR[h].V[m]);
		return result.toString();
	}

	public String toString(TIS_SURVEY_IND_Rec survey) {
		StringBuilder result = new StringBuilder(survey.FILE_TYPE.toString());
		append(result, survey.DATA_TYPE.toString());
		append(result, survey.TIS_DATA_REQUEST);
		append(result, survey.SITE_XN_ROUTE);
		append(result, survey.LOC_LEG);
		append(result, survey.DESTIN_LEG);
		append(result, survey.SPEED_LIMIT);
		append(result, survey.NB_EXCLUSIVE_LANES);
		append(result, survey.NB_SHARED_LANES);
		append(result, survey.DS_METHOD);
		append(result, survey.CONTRACTOR_ID);
		append(result, survey.SOFTWARE_FIRMWARE);
		append(result, survey.NB_TOTAL_LANES);
		return result.toString();
	}
	
	/**
	 * Parses a line in the layout written by the survey writer. Request, site and location leg are
	 * required and throw if they are bad.
	 */
	public TIS_SURVEY_IND_Rec parseSURVEY(String line) {
		String[] fields = RawFmtUtils.split(line, COMMA);
		
		TIS_SURVEY_IND_Rec result = new TIS_SURVEY_IND_Rec();
		result.TIS_DATA_REQUEST = fields[2];
		result.SITE_XN_ROUTE = Integer.parseInt(fields[3]);
		result.LOC_LEG = Integer.parseInt(fields[4]);
		// Optional numeric columns sit in their own try, so an empty, non-numeric or missing
		// column leaves the field at its default instead of failing the line.
		try { result.DESTIN_LEG = Integer.parseInt(fields[5]); } catch(Exception e) {}
		try { result.SPEED_LIMIT = Integer.parseInt(fields[6]); } catch(Exception e) {}
		try { result.NB_EXCLUSIVE_LANES = Integer.parseInt(fields[7]); } catch(Exception e) {}
		try { result.NB_SHARED_LANES = Integer.parseInt(fields[8]); } catch(Exception e) {}
		// This read is not guarded, so a line too short to reach this column throws here.
		result.DS_METHOD = fields[9].trim();
		// Accepts the contractor ID with or without the DOT prefix. A bad value leaves
		// CONTRACTOR_ID at its default.
		try { result.CONTRACTOR_ID = fixContractorID(fields[10]);  } catch(Exception e) {}
		result.SOFTWARE_FIRMWARE = Nullifier.nullify(fields[11]);
		try { result.NB_TOTAL_LANES = Integer.parseInt(fields[12]); } catch(Exception e) {}
		return result;	
	}
	
	public String toString(TIS_NOTES_IND_Rec notes) {
		StringBuilder result = new StringBuilder(notes.FILE_TYPE.toString());
		append(result, notes.DATA_TYPE.toString());
		append(result, notes.TIS_DATA_REQUEST);
		append(result, notes.SAMPLE);
		append(result, notes.SITE_XN_ROUTE);
		append(result, notes.LOC_LEG);
		append(result, notes.DESTIN_LEG);
		// Date and time share one column, separated by a space, which is the form toDate splits
		// apart when parsing.
		append(result, new StringBuilder(fIND.ddMMyyyy.format(notes.DATETIME)).append(" ").append(fIND.HHmmss.format(notes.DATETIME)).toString());
		// A comma in the comment would shift the later columns, so it is written as a space.
		append(result, notes.NOTE_COMMENT != null ? notes.NOTE_COMMENT.replace(COMMA, ' ') : null);
		append(result, notes.CONTRACTOR_ID);
		return result.toString();
	}
	
	public TIS_NOTES_IND_Rec parseNOTES(String line) throws Exception {
		String[] fields = RawFmtUtils.split(line, COMMA);
		TIS_NOTES_IND_Rec result = new TIS_NOTES_IND_Rec();
		result.TIS_DATA_REQUEST = fields[2];
		result.SAMPLE = Integer.parseInt(fields[3]);
		result.SITE_XN_ROUTE = Integer.parseInt(fields[4]);
		result.LOC_LEG = Integer.parseInt(fields[5]);
		
		// An empty DESTIN_LEG leaves the default. Unlike parseSURVEY, a non-numeric value here
		// throws.
		if(fields[6].length() > 0)
			result.DESTIN_LEG = Integer.parseInt(fields[6]);
		
		result.DATETIME =  toDate(fields[7]);
		
		result.NOTE_COMMENT = Nullifier.nullify(fields[8]);
		
		// Unlike parseSURVEY, a bad contractor ID here fails the whole line.
		result.CONTRACTOR_ID = fixContractorID(fields[9]);
		return result;
	}
	
	// contractor IDs may carry a "DOT" prefix
	private int fixContractorID(String value) {
		// "DOT123" and "123" both give 123. Any other non-numeric text, including a bare "DOT",
		// throws NumberFormatException.
		if(value.startsWith("DOT"))
			return Integer.parseInt(value.substring(3));
		else
			return Integer.parseInt(value);
	}
	
	
	public String toString(TIS_GPS_IND_Rec gps) {
		StringBuilder result = new StringBuilder(gps.FILE_TYPE.toString());
		append(result, gps.DATA_TYPE.toString());
		append(result, gps.TIS_DATA_REQUEST);
		append(result, gps.SITE_XN_ROUTE);
		append(result, gps.LOC_LEG);
		append(result, fIND.ddMMyyyy.format(gps.READING_DATE));
		// Coordinates are written with five decimals, so 12.3456789 becomes 12.34568.
		append(result, fIND.df5.format(gps.LATLONG.getLatitude()));
		append(result, fIND.df5.format(gps.LATLONG.getLongitude()));
		append(result, gps.CONTRACTOR_ID);
		append(result, gps.PROJECTION);
		return result.toString();
	}
	
	/**
	 * Returns epoch milliseconds. With no time part, hms stays all zeros and the result is
	 * midnight of that day.
	 */
	private long toDate(String dmyStr) {
		// The field is split on '/' as day, month and year, so index 0 is the day and index 2 is
		// the year. A time after a space, as the notes writer adds, is split on ':'.
		String[] dateTime = dmyStr.trim().split(" ");
		int[] dmy = RawFmtUtils.splitInt(dateTime[0], '/');
		int[] hms = dateTime.length > 1 ? RawFmtUtils.splitInt(dateTime[1], ':') : new int[3];
		GregorianCalendar gc = RawFmtUtils.newGregorianCalendar(dmy[2], dmy[1] - 1, dmy[0], hms[0]); // month is 0-based
		// The calendar helper is given only the hour, so minutes and seconds are set afterwards.
		gc.set(GregorianCalendar.MINUTE, hms[1]);
		gc.set(GregorianCalendar.SECOND, hms[2]);
		return gc.getTimeInMillis();
	}
	
	
	public TIS_GPS_IND_Rec parseGPS(String line) throws Exception {
		String[] fields = RawFmtUtils.split(line, COMMA);
		TIS_GPS_IND_Rec result = new TIS_GPS_IND_Rec();
		result.TIS_DATA_REQUEST = fields[2];
		result.SITE_XN_ROUTE = Integer.parseInt(fields[3]);
		result.LOC_LEG = Integer.parseInt(fields[4]);
		result.READING_DATE =  toDate(fields[5]);
		// Latitude is read before longitude, matching the order the GPS writer uses.
		result.LATLONG.setLatLng(Double.parseDouble(fields[6]), Double.parseDouble(fields[7]));
		result.CONTRACTOR_ID = fixContractorID(fields[8]);
		result.PROJECTION = fields[9].trim();
		return result;
	}
	
	/*  -----------------------------------
	 * 
	 *  Append Helper functions
	 *    
	 */
	private static void append(StringBuilder result, String o) {
		// Because the comma comes first, a null still leaves an empty column, so "A" followed by
		// null and then "B" gives "A,,B".
		result.append(COMMA);

		if(o != null) result.append(o);
	}
	private static void append(StringBuilder result, int o) {
		result.append(COMMA);
		result.append(o);
	}
	
}
