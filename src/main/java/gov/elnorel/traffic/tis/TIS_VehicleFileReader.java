/*
 * Reads TIS per-vehicle CSV files into vehicle observations, and also loads GPS, notes and survey
 * files into record lists. load runs loadTIS and then convert, then records the source file.
 * loadTIS skips the header and any line of 10 characters or fewer, and reads the other fields by
 * fixed position, building each timestamp from toDate and toTime. convert declares the vehicle
 * fields, assigns each record to a channel through TIS_ChannelBuilder and adds one observation per
 * record. When there are observations, it also sets the station labels, ID and an hour-aligned
 * range. toDate is static and is also used by the manual count reader.
 */
package gov.elnorel.traffic.tis;

import com.vaultagemedia.apputils.CopyUtils;

import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ObservationRec;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import geocounts.traffic.formats.StationLabelElementField;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.WKClassificationSystemName;

import gov.elnorel.tis.TIS_GPS_IND_Rec;
import gov.elnorel.tis.TIS_NOTES_IND_Rec;
import gov.elnorel.tis.TIS_PV_Rec;
import gov.elnorel.tis.TIS_SURVEY_IND_Rec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TIS_VehicleFileReader {
	
	public RawTrafficDataPlusFilename load(File f) throws Exception {
		List<TIS_PV_Rec> recs = loadTIS(f);
		RawTrafficDataPlusFilename result = convert(recs);
		// The source file is added to the header that convert has just built.
		result.data.header.F.FV.addSourceFile(f);
		return result;
	}
	
	public RawTrafficDataPlusFilename convert(List<TIS_PV_Rec> recs) {
		RawTrafficDataPlusFilename result = new RawTrafficDataPlusFilename();
		result.data.header.VV.addField(VehicleFieldsEnum.naxles);
		result.data.header.VV.addField(VehicleFieldsEnum.ngroups);
		result.data.header.VV.addField(VehicleFieldsEnum.vclass);
		result.data.header.VV.addField(VehicleFieldsEnum.speed);
		result.data.header.VV.addField(VehicleFieldsEnum.wbase);
		result.data.header.VV.addField(VehicleFieldsEnum.qc);
		// The classification system is set on the header before any vehicle record is created from
		// it.
		WKClassificationSystemName._austroads94x.set(result.data.header.T);
		TIS_ChannelBuilder channel_builder = new TIS_ChannelBuilder(result.data.header);
		for (TIS_PV_Rec pvr : recs) {
			ChannelData ch = channel_builder.get(pvr);
			VehicleRec veh = result.data.header.VV.create(ch.getChannelID(), pvr.getTime());
			setVehicleRec(pvr, veh);
			result.data.addObservation(veh);
		}
		// Observations are sorted before the first and last are read for the station range.
		result.data.sortObservations();
		ObservationRec[] firstAndLast = result.data.getFirstAndLastObservation();
		// With no observations nothing below runs, so the station ID, labels, range and file name
		// stay unset.
		if (result.data.numberOfObservations() > 0) {
			// The range runs from the first observation trimmed to the hour up to the last one
			// trimmed and moved on one hour. For example, a first vehicle at 06:25 and a last at
			// 17:40 give 06:00 to 18:00.
			GregorianCalendar gc1 = RawFmtUtils.trimHour(firstAndLast[0].getTime());
			GregorianCalendar gc2 = RawFmtUtils.trimHour(firstAndLast[1].getTime());
			gc2.add(Calendar.HOUR_OF_DAY, 1);
			// All station metadata comes from the first record; later records' site and request
			// values are not compared.
			result.data.header.S.SL.addOtherSystemStationLabel("tis_site_xn_route", recs.get(0).SITE_XN_ROUTE);
			result.data.header.S.SA = recs.get(0).TIS_DATA_REQUEST;
			result.data.header.S.SL.addStationLabel(StationLabelElementField.description, "SITE_XN_ROUTE " + recs.get(0).SITE_XN_ROUTE);
			result.data.header.S.SR.set(gc1.getTimeInMillis(), gc2.getTimeInMillis());
			String stationID = Integer.toString(recs.get(0).SITE_XN_ROUTE);
			result.data.header.S.SI.set(stationID);
			result.fileName.setStationID(stationID);
			result.fileName.setStartDate(gc1);
		}
		
		return result;
	}
	
	public List<TIS_PV_Rec> loadTIS(File input) throws IOException {
		ArrayList<TIS_PV_Rec> result = new ArrayList <TIS_PV_Rec> ();
		List<String> lines = CopyUtils.loadStrings(input);
		for (int i = 1; i < lines.size(); i++) {
			String line = lines.get(i);
			// Lines of 10 characters or fewer, such as blank lines, are skipped. Index 0 is the
			// header.
			if (line.length() > 10) {
				String[] fields = RawFmtUtils.split(line, ',');
				TIS_PV_Rec pvRec = toTIS_PV_Rec(fields);
				result.add(pvRec);
			}
		}
		return result;
	}
	
	public TIS_DataRecordList<TIS_GPS_IND_Rec> loadGPS(File f) throws Exception {
		TIS_DataRecordList<TIS_GPS_IND_Rec> result = new TIS_DataRecordList<TIS_GPS_IND_Rec> ();
		List<String> lines = CopyUtils.loadStrings(f);
		TIS_DataRecordFormats decoder = new TIS_DataRecordFormats();
		for (int i = 1; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.length() > 10) {
				// A GPS line that fails to parse is stored with its index and text through
				// addError, and loading goes on. In loadNOTES and loadSURVEYS an exception ends
				// the whole load.
				try {
					TIS_GPS_IND_Rec rec = decoder.parseGPS(line);
					result.add(rec);
				} catch (Exception e) {
					result.addError(i, line, e);
				}
			}
		}
		return result;
	}
	
	public TIS_DataRecordList<TIS_NOTES_IND_Rec> loadNOTES(File f) throws Exception {
		TIS_DataRecordList<TIS_NOTES_IND_Rec> result = new TIS_DataRecordList<TIS_NOTES_IND_Rec>();
		List<String> lines = CopyUtils.loadStrings(f);
		TIS_DataRecordFormats decoder = new TIS_DataRecordFormats();
		for (int i = 1; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.length() > 10) {
				TIS_NOTES_IND_Rec rec = decoder.parseNOTES(line);
				result.add(rec);
			}
		}
		return result;
	}
	
	public TIS_DataRecordList<TIS_SURVEY_IND_Rec> loadSURVEYS(File f) throws Exception {
		TIS_DataRecordList<TIS_SURVEY_IND_Rec> result = new TIS_DataRecordList<TIS_SURVEY_IND_Rec>();
		List<String> lines = CopyUtils.loadStrings(f);
		TIS_DataRecordFormats decoder = new TIS_DataRecordFormats();
		for (int i = 1; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.length() > 10) {
				TIS_SURVEY_IND_Rec rec = decoder.parseSURVEY(line);
				result.add(rec);
			}
		}
		return result;
	}
	
	private void setVehicleRec(TIS_PV_Rec tis, VehicleRec result) {
		result.setTCValue(tis.CLASS);
		result.speedKph = tis.SPEED;
		result.wheelbaseMeters = tis.WHEELBASE;
		result.naxles = tis.AXLE;
		result.ngroups = tis.AXLE_GROUPING;
		// RHO is scaled by 100, and the int cast truncates toward zero, so 0.987 becomes 98.
		result.otherClassifications.qc = (int) (tis.RHO * 100);
	}
	
	/**
	 * Expects day/month/year separated by '/'. The parts come out as [day, month, year], and the
	 * month is lowered by one for Calendar's 0-based months, so "6/3/y" gives day 6 and month
	 * index 2, at hour 0.
	 */
	public static GregorianCalendar toDate(String ddMMyyyy) {
		int[] date = RawFmtUtils.splitInt(ddMMyyyy, '/');
		return RawFmtUtils.newGregorianCalendar(date[2], date[1] - 1, date[0], 0); // month is 0-based
	}
	/**
	 * 06:25:00.000
	 * @param HHmmssSSS
	 * @return int[3], or int[4] when milliseconds are present
	 */
	private int[] toTime(String HHmmssSSS) {
		// With a '.', the digits after it are parsed as one integer of milliseconds, so
		// "06:25:00.5" gives 5 ms, not 500. Without one, splitInt's result is returned as is.
		int pos = HHmmssSSS.indexOf('.');
		if (pos > -1) {
			String HHmmss = HHmmssSSS.substring(0, pos);
			String msecs = HHmmssSSS.substring(pos + 1); 
			int[] result = RawFmtUtils.splitInt(HHmmss, ':');
			return new int[] {result[0], result[1], result[2], Integer.parseInt(msecs)};
		} else
			return RawFmtUtils.splitInt(HHmmssSSS, ':');
	}
	
	/**
	 * Field 0 is not read. Fields 1 to 16 are taken by position, so a line needs at least 17
	 * fields. DIRECTION keeps only the first character of field 16.
	 */
	private TIS_PV_Rec toTIS_PV_Rec(String[] fields) {
		TIS_PV_Rec result = new TIS_PV_Rec();
		result.TIS_DATA_REQUEST = fields[1];
		result.SITE_XN_ROUTE = Integer.parseInt(fields[2]);
		result.LOC_LEG = Integer.parseInt(fields[3]);
		// The date fixes the day. The time parts then set the hour, minute and second, and the
		// millisecond only when toTime found one.
		GregorianCalendar gc = toDate(fields[4]);
		int[] time = toTime(fields[5]);
		gc.set(Calendar.HOUR_OF_DAY, time[0]);
		gc.set(Calendar.MINUTE, time[1]);
		gc.set(Calendar.SECOND, time[2]);
		if (time.length > 3)
			gc.set(Calendar.MILLISECOND, time[3]);
		result.DATE_TIME = gc.getTimeInMillis();
		result.CLASS = Integer.parseInt(fields[6]);
		result.LANE = Integer.parseInt(fields[7]);
		result.SPEED = Double.parseDouble(fields[8]);
		result.WHEELBASE = Double.parseDouble(fields[9]);
		result.HEADWAY = Double.parseDouble(fields[10]);
		result.GAP = Double.parseDouble(fields[11]);
		result.AXLE = Integer.parseInt(fields[12]);
		result.AXLE_GROUPING = Integer.parseInt(fields[13]);
		result.RHO = Double.parseDouble(fields[14]);
		result.VEHICLE = fields[15];
		result.DIRECTION = fields[16].charAt(0);
		return result;
	}
	
}
