// Stand-in for the host product's StationLabels: only the members this project calls.
package geocounts.traffic.formats;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text labels of a station (header SL) and of its channels and directions, plus labels that
 * other systems give them (their ids). All sit in one map under keys such as "description",
 * "c2.pathlrs", "dn.pathlrs", "o.tis_site_xn_route" or "c1.o.vd20svo"; a channel's view
 * (ChannelData.getLabels) reads its own labels as station-level ones.
 */
public class StationLabels {

    /** A label another system gives: that system's name and its value as text. */
    public static class OtherSystemIDLabelTextValue {
        public final String system;
        public final String text;

        public OtherSystemIDLabelTextValue(String system, String text) {
            this.system = system;
            this.text = text;
        }

        /** The value as a whole number, or defaultValue when it is not one. */
        public int getSystemValueID_AsInteger(int defaultValue) {
            try {
                return Integer.parseInt(text.trim());
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }
    }

    private static final String OTHER = "o.";
    private final Map<String, String> labels;
    private final String prefix;

    public StationLabels() {
        this(new LinkedHashMap<>(), "");
    }

    private StationLabels(Map<String, String> labels, String prefix) {
        this.labels = labels;
        this.prefix = prefix;
    }

    StationLabels forChannel(int channelID) {
        return new StationLabels(labels, prefix + "c" + channelID + ".");
    }

    /** Sets the label under its full key; a null value removes it. */
    public void put(String key, String value) {
        if (value == null) labels.remove(prefix + key);
        else labels.put(prefix + key, value);
    }

    /** Every label by full key, in the order set (read by the TXT codec). */
    public Map<String, String> asMap() { return Collections.unmodifiableMap(labels); }

    public void addStationLabel(StationLabelElementField field, String value) { put(field.name(), value); }

    public void addStationLabel(StationLabelElementField field, int value) { put(field.name(), Integer.toString(value)); }

    public String getStationLabel(StationLabelElementField field) { return labels.get(prefix + field.name()); }

    public void addChannelLabel(int channelID, StationLabelElementField field, String value) {
        put("c" + channelID + "." + field.name(), value);
    }

    public String getChannelLabel(int channelID, StationLabelElementField field) {
        return labels.get(prefix + "c" + channelID + "." + field.name());
    }

    public void addDirectionLabel(ChannelDirEnum dir, StationLabelElementField field, String value) {
        put("d" + dir.name() + "." + field.name(), value);
    }

    public void addOtherSystemStationLabel(String system, int value) { put(OTHER + system, Integer.toString(value)); }

    public void addOtherSystemChannelLabel(String system, int channelID, String value) {
        put("c" + channelID + "." + OTHER + system, value);
    }

    /** The text of the label the system gives the station (or channel of a channel's view), or null. */
    public String getOtherSystemStationLabel(String system) { return labels.get(prefix + OTHER + system); }

    /** The system's number for the station, or the fallback when it has none. */
    public Integer getOtherSystemStationLabel(String system, int fallback) {
        String v = getOtherSystemStationLabel(system);
        return v == null ? fallback : Integer.parseInt(v.trim());
    }

    public void addOtherSystemDirectionLabel(String system, ChannelDirEnum dir, double value) {
        put("d" + dir.name() + "." + OTHER + system, Double.toString(value));
    }

    /** The system's number for the direction, or the fallback when it has none. */
    public Double getOtherSystemDirectionLabel(String system, ChannelDirEnum dir, double fallback) {
        String v = labels.get(prefix + "d" + dir.name() + "." + OTHER + system);
        return v == null ? fallback : Double.parseDouble(v);
    }

    /** The label the system gives (the station, or the channel of a channel's view), or null. */
    public OtherSystemIDLabelTextValue getOtherSystemID(String system) {
        String text = labels.get(prefix + OTHER + system);
        return text == null ? null : new OtherSystemIDLabelTextValue(system, text);
    }
}
