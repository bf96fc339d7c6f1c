// Stand-in for the host product's TirtlFileField: only the members this project calls.
package com.wellalin.traffic.codecs.tirtl;

import com.wellalin.traffic.common.TimeUtils;

import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleRec;

/**
 * The columns of a TIRTL vehicle CSV, by header name. getValue gives a column's text for a
 * vehicle (null when the data does not record it); set reads it back into a vehicle.
 * Times are the host's wall-clock times held as UTC, so the zone is +00.
 */
public enum TirtlFileField {
    FIELD_DATE("date") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return TimeUtils.simpleDateFormat("yyyy-MM-dd").format(r.time); }
    },
    FIELD_TIME("time") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return TimeUtils.simpleDateFormat("HH:mm:ss.SSS").format(r.time); }
    },
    FIELD_ZONE("zone") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return "+00"; }
    },
    FIELD_TV_SEC("tv_sec") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return Long.toString(Math.floorDiv(r.time, 1000)); }
        public void set(VehicleRec r, String v) { r.time = Long.parseLong(v) * 1000 + Math.floorMod(r.time, 1000); }
    },
    FIELD_TV_USEC("tv_usec") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return Long.toString(Math.floorMod(r.time, 1000) * 1000); }
        public void set(VehicleRec r, String v) { r.time = Math.floorDiv(r.time, 1000) * 1000 + Long.parseLong(v) / 1000; }
    },
    FIELD_SITE("site") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return fn.getStationID(); }
    },
    /** The lane across the road: the channel number; read back as the channel. */
    FIELD_LANE("lane") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return Integer.toString(r.channelID); }
        public void set(VehicleRec r, String v) { r.channelID = Integer.parseInt(v); }
    },
    FIELD_NAME("class") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return Integer.toString(r.getTCValue()); }
        public void set(VehicleRec r, String v) { r.setTCValue(Integer.parseInt(v)); }
    },
    FIELD_VELOCITY("velocity") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return RawFmtUtils.format(r.speedKph); }
        public void set(VehicleRec r, String v) { r.speedKph = Double.parseDouble(v); }
    },
    FIELD_ACCELERATION("acceleration"),
    FIELD_WB_M("wheelbase") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return h.VV.contains(VehicleFieldsEnum.wbase) ? RawFmtUtils.format(r.wheelbaseMeters) : null; }
        public void set(VehicleRec r, String v) { r.wheelbaseMeters = Double.parseDouble(v); }
    },
    FIELD_CENTER("centre"),
    FIELD_WIDTH("width"),
    FIELD_AXLES("axle_count") {
        public String getValue(RawTrafficDataFilename fn, RawTrafficDataHeader h, VehicleRec r) { return h.VV.contains(VehicleFieldsEnum.naxles) ? Integer.toString(r.naxles) : null; }
        public void set(VehicleRec r, String v) { r.naxles = Integer.parseInt(v); }
    };

    /** The column's name in the file's header line. */
    public final String column;

    TirtlFileField(String column) { this.column = column; }

    /** null: the host's data does not hold this column. */
    public String getValue(RawTrafficDataFilename fileName, RawTrafficDataHeader header, VehicleRec rec) { return null; }

    /** Reads the column's text into the vehicle; columns the host does not keep are skipped. */
    public void set(VehicleRec rec, String value) {}

    /** The field with that header name, or null. */
    public static TirtlFileField fromColumn(String name) {
        for (TirtlFileField f : values())
            if (f.column.equalsIgnoreCase(name.trim())) return f;
        return null;
    }
}
