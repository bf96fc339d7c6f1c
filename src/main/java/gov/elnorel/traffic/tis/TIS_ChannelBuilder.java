/*
 * Creates channels on the header's station when they are first needed and returns the same channel
 * on later calls, caching each one by a string key. Vehicle records are keyed by direction and
 * lane, and their channels get a lane, to and from directions and a direction label. Manual count
 * records are keyed by site and location leg, and their channels get only a channel label. Both
 * methods share one cache, so the two kinds of key live in the same map.
 */
package gov.elnorel.traffic.tis;

import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.ChannelLaneData;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.StationLabelElementField;

import gov.elnorel.tis.TIS_ManualCountsRec;
import gov.elnorel.tis.TIS_PV_Rec;

import java.util.HashMap;
import java.util.Map;

public class TIS_ChannelBuilder {
	/**
	 * Without this cache, each record would add another channel to the station.
	 */
	final Map<String, ChannelData> lookup = new HashMap<String, ChannelData>();
	
	private final RawTrafficDataHeader header;
	public TIS_ChannelBuilder(RawTrafficDataHeader h) {
		this.header = h;
	}
	
	public ChannelData get(TIS_PV_Rec pvr) {
		// channels are keyed by direction and lane
		StringBuilder DIRECTION_LANE = new StringBuilder();
		DIRECTION_LANE.append(pvr.DIRECTION);
		DIRECTION_LANE.append('_');
		DIRECTION_LANE.append(pvr.LANE);
		final String lookupStr = DIRECTION_LANE.toString();
		ChannelData ch = lookup.get(lookupStr);
		if(ch != null) return ch;
		
		// The new ID is one past the station's current channel count, so with 2 channels the next
		// one is 3.
		final int chID = header.S.getNumberOfChannels() + 1;
		ch = header.S.addChannel(chID);
		
		ch.to1.lane = ChannelLaneData.fromCode(pvr.LANE);
		
		// The direction character is lower-cased to match an enum constant name, so 'N' looks up
		// n. A character with no such constant makes valueOf throw IllegalArgumentException.
		ChannelDirEnum dir = ChannelDirEnum.valueOf(Character.toString(pvr.DIRECTION).toLowerCase());
		ch.to1.setDir(dir);
		ch.from.setDir(dir.getOppositeDir());
		
		// The location leg is recorded as the path label for this direction.
		header.S.SL.addDirectionLabel(dir, StationLabelElementField.pathlrs, Integer.toString(pvr.LOC_LEG));
		
		lookup.put(lookupStr, ch);
		
		return ch;
	}
	
	
	
	public ChannelData get(TIS_ManualCountsRec dayrec) {
		// channels are keyed by site and location leg
		StringBuilder SITE_XN_ROUTE_LOC_LEG = new StringBuilder();
		SITE_XN_ROUTE_LOC_LEG.append(dayrec.SITE_XN_ROUTE);
		SITE_XN_ROUTE_LOC_LEG.append('_');
		SITE_XN_ROUTE_LOC_LEG.append(dayrec.LOC_LEG);
		final String lookupStr = SITE_XN_ROUTE_LOC_LEG.toString();
		ChannelData ch = lookup.get(lookupStr);
		if(ch != null) return ch;
		
		final int chID = header.S.getNumberOfChannels() + 1;
		ch = header.S.addChannel(chID);
		
		// Manual count channels get no lane or direction, only the location leg as a label on the
		// new channel ID.
		header.S.SL.addChannelLabel(chID, StationLabelElementField.pathlrs, Integer.toString(dayrec.LOC_LEG));
		
		lookup.put(lookupStr, ch);
		
		return ch;
	}
}
