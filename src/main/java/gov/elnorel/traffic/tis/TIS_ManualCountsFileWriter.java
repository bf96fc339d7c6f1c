/*
 * Turns tally data back into manual count records and their text lines. toRecs walks each
 * channel's tallies and maps each tally-class index through TC2ITM to an item number. It adds the
 * counts into one record per key, built from the reference info, the tally time and the item. The
 * shared refInfo gets the channel's leg and direction before that channel's tallies are read.
 * Records then get a SAMPLE number from the rank of their day and are sorted, and toStrings
 * formats them, with the MC header first if asked.
 */
package gov.elnorel.traffic.tis;

import com.deus.wim.wellalin.WellalinPRNData;

import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataTrafficElement;
import geocounts.traffic.formats.StationLabels;
import geocounts.traffic.formats.VehicleTallyRec;

import gov.elnorel.tis.TIS_FileTypes;
import gov.elnorel.tis.TIS_ManualCountsRec;
import gov.elnorel.tis.TIS_SurveyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;

public class TIS_ManualCountsFileWriter  {
	/**
	 * Holds the fields every output record shares. LOC_LEG and DIRECTION change from channel to
	 * channel, so each record copies it when created.
	 */
	private final TIS_VehicleFileWriter.ReferenceInfo refInfo = new TIS_VehicleFileWriter.ReferenceInfo(TIS_FileTypes.MC, TIS_SurveyType.MC);
	
	public TIS_ManualCountsFileWriter(int SITE_XN_ROUTE, String TIS_DATA_REQUEST) {
		refInfo.SITE_XN_ROUTE = SITE_XN_ROUTE;
		refInfo.TIS_DATA_REQUEST = TIS_DATA_REQUEST;
	}
	
	public List<String> toStrings(RawTrafficData data, boolean addHeader) {
		List<String> result = new ArrayList <String>();
		if (addHeader) 
			result.add(TIS_FileTypes.MC.getHeader(null));
		TIS_DataRecordFormats fmt = new TIS_DataRecordFormats();
		List<TIS_ManualCountsRec> recs = toRecs(data);
		for (TIS_ManualCountsRec mc : recs) 
			result.add(fmt.toString(mc));
		return result;
	}
	
	/**
	 * Wraps a channel to give the leg and direction written into its records.
	 */
	static class ChannelDataLocationInfo implements Predicate<RawTrafficDataTrafficElement> {
		ChannelData cd;
		ChannelDataLocationInfo(ChannelData cd) {
			this.cd = cd;
		}
		public int getChannelID() { return cd.getChannelID(); }
		public boolean test(RawTrafficDataTrafficElement t) {
			return t.channelID == cd.getChannelID(); 
		}
		public int getLOC_LEG() {
			// The leg comes from the channel's other-system label named tslocidclient. Without
			// that label it is 0, and 0 is also the default passed to the integer conversion.
			StationLabels.OtherSystemIDLabelTextValue v = cd.getLabels().getOtherSystemID(WellalinPRNData.TrafficServerSystemLabels.tslocidclient.name());
			if (v == null) return 0;
			return v.getSystemValueID_AsInteger(0);
		}
		public char getDIRECTION() {
			return TIS_VehicleFileWriter.getDirection(cd.getToDirID());
		}
	
	}
	
	public List<TIS_ManualCountsRec> toRecs(RawTrafficData data) {
		HashSet<Long> dates = new HashSet <Long> ();
		Map<String, TIS_ManualCountsRec> recs = new HashMap <String, TIS_ManualCountsRec> ();
		List<ChannelDataLocationInfo> channelLocInfo = new ArrayList <ChannelDataLocationInfo> ();
		for (ChannelData cd : data.header.getAllChannels()) 
			channelLocInfo.add(new ChannelDataLocationInfo(cd));
		for (ChannelDataLocationInfo cdInfo : channelLocInfo) {
			refInfo.LOC_LEG = cdInfo.getLOC_LEG();
			refInfo.DIRECTION = cdInfo.getDIRECTION();
			// tcID runs over every slot of countsVehType. TC2ITM maps each slot, and results of 0
			// or less are skipped. With the default identity mapping, slot 0 is dropped and slot 5
			// becomes item 5.
			for (VehicleTallyRec tly : data.tallies(cdInfo.getChannelID())) {
				for (int tcID = 0; tcID < tly.countsVehType.length; tcID++ ) {
					int NB_ITM = TC2ITM.applyAsInt(tcID);
					if (NB_ITM > 0) {
						String key = TIS_ManualCountsRec.getKey(refInfo, tly.getTime(), NB_ITM);
						TIS_ManualCountsRec rec = recs.get(key);
						if (rec == null) {
							rec = new TIS_ManualCountsRec();
							rec.copyFrom(refInfo);
							// DATE is the day start from trimDay. incValue is given the full tally
							// time, so it can place the count in its hour and quarter.
							rec.DATE = RawFmtUtils.trimDay(tly.getTime()).getTimeInMillis();
							rec.NB_ITM = NB_ITM;
							recs.put(key, rec);
							dates.add(rec.DATE);
						}
						rec.incValue(tly.getTime(), tly.countsVehType.getInt(tcID));
					}
				}
			}
		}
		List<TIS_ManualCountsRec> result = new ArrayList <TIS_ManualCountsRec> ();
		List<Long> dateList = new ArrayList <Long> ();
		dateList.addAll(dates);
		Collections.sort(dateList);
		for (TIS_ManualCountsRec rec : recs.values()) {
			// SAMPLE is the 1-based rank of the record's day among all distinct days. For days D1
			// < D2 < D3, every record of D2 gets SAMPLE 2.
			int index = dateList.indexOf(rec.DATE);
			rec.SAMPLE = index + 1; 
			result.add(rec);
		}
		// The order comes from the natural ordering of TIS_ManualCountsRec.
		Collections.sort(result);
		return result;
	}
	
	/**
	 * Public and replaceable. The default DummyTC2ITM returns the class index unchanged.
	 */
	public IntUnaryOperator TC2ITM = new DummyTC2ITM();
	
	static class DummyTC2ITM implements IntUnaryOperator {
		public int applyAsInt(int TC) { return TC; }
	}
}
