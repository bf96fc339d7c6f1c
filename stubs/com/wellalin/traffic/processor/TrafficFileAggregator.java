// Stand-in for the host product's TrafficFileAggregator: only the members this project calls.
package com.wellalin.traffic.processor;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.filters.DecoderConfigurationData;
import com.wellalin.traffic.filters.TrafficFileDecoderInfo;
import java.io.File;

/**
 * Turns a station's native data file into files in a destination folder, with the options a user
 * sets through the switches its info lists.
 */
public abstract class TrafficFileAggregator {

    private final TrafficFileDecoderInfo info = new TrafficFileDecoderInfo(this);

    public TrafficFileDecoderInfo getInfo() { return info; }

    protected abstract void configSet(DecoderConfigurationData data) throws Exception;

    /** What the host calls with the user's switches ("I=value O=value"). */
    public void configure(String switches) throws Exception {
        configSet(new DecoderConfigurationData(switches, info.decoderSwitches));
    }

    public abstract int isRecognized(File file);

    public abstract String getStationId(File file) throws Exception;

    public abstract long getDate(File file) throws Exception;

    /** Returns the number of files written. */
    public abstract int aggregate(TrafficMonitoringStation station, File nativeTrafficDataFile, File destinationFolder,
        WimnetProgressMeter.MeterCounter meter) throws Exception;
}
