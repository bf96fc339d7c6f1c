// Stand-in for the host product's MultiStationTrafficFileDecoder: only the members this project calls.
package com.wellalin.traffic.processor;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.filters.TrafficFileDecoderInfo;
import java.io.File;

/** A data file that holds many stations: the host reads its stations, then splits it into one file each. */
public abstract class MultiStationTrafficFileDecoder {

    public abstract TrafficFileDecoderInfo getInfo();

    /** Greater than 0 when the file is one of this decoder's. */
    public abstract int isRecognized(File file);

    public abstract StationList readStations(File rawTrafficDataFile) throws Exception;

    /** Writes one file per station into the folder; returns how many. */
    public abstract int split(File rawTrafficDataFile, File destinationFolder, WimnetProgressMeter.MeterCounter meter) throws Exception;
}
