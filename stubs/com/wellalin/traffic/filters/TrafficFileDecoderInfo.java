// Stand-in for the host product's TrafficFileDecoderInfo: only the members this project calls.
package com.wellalin.traffic.filters;

/** What a decoder reads: its key, vendor, channels and the kinds of data it yields. */
public class TrafficFileDecoderInfo {

    /** The kinds of data a decoder yields. */
    public static class DataTypes {
        public boolean hasVolume, hasClass, hasSpeed, hasWeight, hasTemperature;

        public void setClassVolumeStandardProperties() {
            hasVolume = hasClass = true;
            hasSpeed = hasWeight = hasTemperature = false;
        }

        public void setWIMStandardProperties(boolean hasTemperature) {
            hasVolume = hasClass = hasSpeed = hasWeight = true;
            this.hasTemperature = hasTemperature;
        }
    }

    public final String decoderClass;
    public final DataTypes dataTypes = new DataTypes();
    public String key;
    public String description;
    public String device;
    public EquipmentVendor vendor;
    public boolean formatAsText;
    public int firstChannel, lastChannel;

    public TrafficFileDecoderInfo(Object decoder) { decoderClass = decoder.getClass().getName(); }

    public void setVendor(EquipmentVendor vendor) { this.vendor = vendor; }

    public void setFormatAsText(boolean text) { this.formatAsText = text; }

    public void setChannel(int first, int last) {
        firstChannel = first;
        lastChannel = last;
    }

    /** The options a user sets for the decoder, one switch letter each. */
    public final java.util.List<DecoderConfigurationSwitch> decoderSwitches = new java.util.ArrayList<>();

    public void addDecoderSwitch(DecoderConfigurationSwitch s) { decoderSwitches.add(s); }
}
