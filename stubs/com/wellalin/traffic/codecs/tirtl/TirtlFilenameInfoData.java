// Stand-in for the host product's TirtlFilenameInfoData: only the members this project calls.
package com.wellalin.traffic.codecs.tirtl;

import com.wellalin.traffic.common.TimeUtils;

/** The site and day of a TIRTL file (month from 0); toString gives the file name. */
public class TirtlFilenameInfoData implements TirtlFilename.TirtlFilenameInfo {
    public String stationID;
    public final TimeUtils.DateTimeElements dateTime = new TimeUtils.DateTimeElements();

    @Override
    public String toString() {
        return String.format("%s-vehicle-%04d-%02d-%02d.csv", stationID, dateTime.year, dateTime.month + 1, dateTime.day);
    }
}
