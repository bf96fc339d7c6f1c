/*
 * Reads a comma-separated manual count file into TIS_ManualCountsRec objects and turns them into
 * 15-minute tally data. loadTIS maps each line after the first to one record, which holds 24 × 4
 * quarter-hour counts for one item class on one day. convert groups the records by day and
 * channel, so that the classes of one day merge into one TIS_ManualCountsClasses_ForPeriod. It
 * then emits one VehicleTallyRec per quarter hour for each group and sorts them. The station range
 * comes from those tallies, and the station ID from the first record's SITE_XN_ROUTE.
 */
package gov.elnorel.traffic.tis;

import com.vaultagemedia.apputils.CopyUtils;

import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import geocounts.traffic.formats.TallyDurationEnum;
import geocounts.traffic.formats.TimedObject;
import geocounts.traffic.formats.TrafficMonitoringTallyFieldNamespace;
import geocounts.traffic.formats.VehicleTallyRec;
import geocounts.traffic.formats.WKClassificationSystemName;

import gov.elnorel.tis.TIS_ManualCountsRec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIS_ManualCountsFileReader {
	public List<TIS_ManualCountsRec> loadTIS(File input) throws Exception {
		List<TIS_ManualCountsRec> result = new ArrayList <TIS_ManualCountsRec> ();
		List<String> lines = CopyUtils.loadStrings(input);
		// Starting at 1 skips the header line. No other line is filtered, so every remaining line
		// must be a complete record.
		for (int i = 1; i < lines.size(); i++) {
			String[] fields = RawFmtUtils.split(lines.get(i), ',');
			TIS_ManualCountsRec rec = toTIS_ManualCountsRec(fields);
			result.add(rec);
		}
		return result;
	}
	
	/**
	 * Field 0 is not read. Counts are hour-major from field 7: fields 7 to 10 are quarters 0 to 3
	 * of hour 0, and 11 to 14 are those of hour 1. The last count is 7 + 23 × 4 + 3 = 102, so a
	 * line needs at least 103 fields.
	 */
	private TIS_ManualCountsRec toTIS_ManualCountsRec(String[] fields) {
		TIS_ManualCountsRec result = new TIS_ManualCountsRec();
		result.TIS_DATA_REQUEST = fields[1];
		result.SAMPLE = Integer.parseInt(fields[2]);
		result.SITE_XN_ROUTE = Integer.parseInt(fields[3]);
		result.LOC_LEG = Integer.parseInt(fields[4]);
		result.DATE = TIS_VehicleFileReader.toDate(fields[5]).getTimeInMillis();
		result.NB_ITM = Integer.parseInt(fields[6]);
		int fid = 7;
		for (int h = 0; h < 24; h++ ) {
			for (int m = 0; m < 4; m++ ) {
				result.HOUR[h].V[m] = Integer.parseInt(fields[fid]);
				fid++;
			}
		}
		return result;
	}
	
	public RawTrafficDataPlusFilename convert(List<TIS_ManualCountsRec> recs) throws Exception {
		RawTrafficDataPlusFilename result = new RawTrafficDataPlusFilename();
		TIS_ChannelBuilder channel_builder = new TIS_ChannelBuilder(result.data.header);
		// The key joins the day time and the channel ID with "_", for example "<millis>_3".
		// Records that share a day and a channel but differ in NB_ITM therefore land in one group.
		Map<String, TIS_ManualCountsClasses_ForPeriod> all_classes_in_day = new HashMap <String, TIS_ManualCountsClasses_ForPeriod>();
		result.data.header.T.TD = TallyDurationEnum.m15;
		result.data.header.T.TF.addField(TrafficMonitoringTallyFieldNamespace.motorized);
		for (TIS_ManualCountsRec dayrec : recs) {
			ChannelData ch = channel_builder.get(dayrec);
			String key = dayrec.getTime() + "_" + ch.getChannelID();
			TIS_ManualCountsClasses_ForPeriod classes_in_day = all_classes_in_day.get(key);
			if (classes_in_day == null) {
				classes_in_day = new TIS_ManualCountsClasses_ForPeriod(ch, dayrec.getTime());
				all_classes_in_day.put(key, classes_in_day);
			}
			// add keys by NB_ITM, so a second record with the same class for the same day and
			// channel replaces the first instead of adding to it.
			classes_in_day.add(dayrec);
		}
		// Now build the tallies.
		WKClassificationSystemName._austroads94x.set(result.data.header.T);
		// 15 minute records
		for (TIS_ManualCountsClasses_ForPeriod c : all_classes_in_day.values()) {
			for (int h = 0; h < 24; h++) {
				// Each hour's start is the group's time plus h hours, and p picks the quarter
				// within that hour.
				long H = c.getTime() + (h * RawFmtUtils.MSEC_IN_HOUR);
				for (int p = 0; p < 4; p++) {
					VehicleTallyRec tally = result.data.header.T.create(c.getChannelID(), p, H);
					c.set(h, p, tally);
					result.data.addTally(tally);
				}
			}
		}
		// HashMap iteration gives the groups in no set order, so the tallies are sorted before the
		// station start and stop are taken from them.
		result.data.sortTallies();
		result.data.setStationStartStopFromTallies(true);
		// The station ID comes only from the first record, so the list must not be empty.
		String stationID = Integer.toString(recs.get(0).SITE_XN_ROUTE);
		result.data.header.S.SI.set(stationID);
		result.fileName.setStationID(stationID);
		result.fileName.setStartDate(RawFmtUtils.newGregorianCalendar(result.data.header.S.SR.getStartTime()));
		return result;
	}
	
	/**
	 * Holds the class records of one channel and day, keyed by NB_ITM, and copies their counts
	 * into tallies.
	 */
	static class TIS_ManualCountsClasses_ForPeriod implements TimedObject {
		private final long date;
		public final ChannelData channel;
		private final Map<Integer, TIS_ManualCountsRec> classes = new HashMap <Integer, TIS_ManualCountsRec>();
		TIS_ManualCountsClasses_ForPeriod(ChannelData ch, long d) {
			date = d;
			channel = ch;
		}
		public int getChannelID() {
			return channel.getChannelID();
		}
		
		public void set(int hour, int period, VehicleTallyRec target) {
			// totalMotorized sums only the classes that map to a motorized enum value. Per-type
			// counts go to the AUSTROADS94 slot of every mapped class, motorized or not. An ITM
			// that maps to null is left out of both.
			target.trafficmonitoring.totalMotorized = getMotorized(hour, period);
			for (TIS_ManualCountsRec c : classes.values()) {
				TISVehicleClassesEnum cls = TISVehicleClassesEnum.fromITM(c.NB_ITM);
				if (cls != null)
					target.countsVehType.add(cls.AUSTROADS94, c.getCount(hour, period));
			}
		}
		
		public int getMotorized(int hour, int period) {
			int result = 0;
			for (TIS_ManualCountsRec r : classes.values()) { 
				TISVehicleClassesEnum c = TISVehicleClassesEnum.fromITM(r.NB_ITM);
				if (c == null)
					continue;
				if (c.isMotorized()) 
					result += r.getCount(hour, period);
			}
			return result;
		}
		
		public long getTime() {
			return date;
		}
		
		public void add(TIS_ManualCountsRec r) {
			classes.put(r.NB_ITM, r);
		}
	}
}
