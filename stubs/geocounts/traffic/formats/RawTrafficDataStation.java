// Stand-in for the host product's RawTrafficDataStation: only the members this project calls.
package geocounts.traffic.formats;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The header's station part (S): identity, time range, place, equipment, labels and channels. */
public class RawTrafficDataStation {

    /** Station identifier (SI). */
    public static class StationID {
        private String id;

        public void set(String id) { this.id = id; }

        public String get() { return id; }
    }

    /** Time range the data covers (SR): start inclusive, stop exclusive; 0,0 until set. */
    public static class StationRange implements TimedObject {
        private long start, stop;

        public void set(long start, long stop) {
            this.start = start;
            this.stop = stop;
        }

        public long getStartTime() { return start; }

        public long getStopTime() { return stop; }

        public boolean isSet() { return start != 0 || stop != 0; }

        /** The start time. */
        @Override
        public long getTime() { return start; }
    }

    /** Where the station is (SG); 0,0 until set. */
    public static class StationGeography {
        public final LatLongCoordinate point = new LatLongCoordinate();

        /** latLng: {latitude, longitude, ...}. */
        public void setLatLng(double[] latLng) { point.setLatLng(latLng[0], latLng[1]); }

        public com.wellalin.traffic.common.StationCoordinates getCoordinate() {
            com.wellalin.traffic.common.StationCoordinates c = new com.wellalin.traffic.common.StationCoordinates();
            c.setLatLng(new double[] {point.getLatitude(), point.getLongitude()});
            return c;
        }
    }

    /** Equipment records (SE), by field. */
    public static class EquipmentRecs {
        private final Map<EquipmentStationElementField, String> recs = new LinkedHashMap<>();

        /** A null value removes the record. */
        public void addStationRec(EquipmentStationElementField field, String value) {
            if (value == null) recs.remove(field);
            else recs.put(field, value);
        }

        public String getStationRec(EquipmentStationElementField field) { return recs.get(field); }

        /** Every record, in the order added (read by the TXT codec). */
        public Map<EquipmentStationElementField, String> asMap() { return recs; }
    }

    public final StationID SI = new StationID();
    /** Survey or request the data was asked for. */
    public String SA;
    /** User or contractor who supplied the data. */
    public String SU;
    public final StationRange SR = new StationRange();
    public final StationGeography SG = new StationGeography();
    public final EquipmentRecs SE = new EquipmentRecs();
    public final StationLabels SL = new StationLabels();
    private final List<ChannelData> channels = new ArrayList<>();

    /** Adds the channel, or gives the one already there with that ID. */
    public ChannelData addChannel(int channelID) {
        ChannelData ch = getChannel(channelID);
        if (ch == null) {
            ch = new ChannelData(channelID, SL);
            channels.add(ch);
        }
        return ch;
    }

    /** null when there is no channel with that ID. */
    public ChannelData getChannel(int channelID) {
        for (ChannelData ch : channels)
            if (ch.getChannelID() == channelID) return ch;
        return null;
    }

    public boolean hasChannel(int channelID) { return getChannel(channelID) != null; }

    public List<ChannelData> getAllChannels() { return channels; }

    /** null when there are no channels. */
    public ChannelData getFirstChannel() { return channels.isEmpty() ? null : channels.get(0); }

    public int getNumberOfChannels() { return channels.size(); }

    /** A station of only the channels that travel to the direction. */
    public RawTrafficDataStation getChannelsInToDirection(ChannelDirEnum dir) {
        RawTrafficDataStation result = new RawTrafficDataStation();
        for (ChannelData cd : channels)
            if (cd.to1.getDir() == dir) result.channels.add(cd);
        return result;
    }
}
