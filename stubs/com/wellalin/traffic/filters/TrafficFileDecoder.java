// Stand-in for the host product's TrafficFileDecoder: only the members this project calls.
package com.wellalin.traffic.filters;

import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.WimnetObject;

import java.util.function.Consumer;

/**
 * Reads one data file of a station. The host sets the station and a receiver, calls
 * doProduce(file), and stores what the decoder hands to forward.
 */
public class TrafficFileDecoder {

    private final TrafficFileDecoderInfo info = new TrafficFileDecoderInfo(this);
    private TrafficMonitoringStation site;
    private Consumer<Object> receiver;

    public TrafficFileDecoderInfo getInfo() { return info; }

    public void setSite(TrafficMonitoringStation site) { this.site = site; }

    public TrafficMonitoringStation getSite() { return site; }

    public void setReceiver(Consumer<Object> receiver) { this.receiver = receiver; }

    public void doProduce(String address) throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " does not decode single files");
    }

    /** Hands a tally or a record on to the host's receiver. */
    public void forward(WimnetObject data) { receiver.accept(data); }

    public void forward(Vehicle vehicle) { receiver.accept(vehicle); }

    /** The id of the station's logging position on the channel (numbered from 1), or -1. */
    public int getLocIdFromChannel(int channel) {
        for (LoggingPosition lp : site.getLoggingPositions())
            if (lp.getChannel() == channel) return lp.getId();
        return -1;
    }
}
