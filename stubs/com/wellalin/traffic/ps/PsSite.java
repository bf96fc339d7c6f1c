// Stand-in for the host product's PsSite: only the members this project calls; the stations
// live in memory for one run of the host stand-in.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;

public class PsSite {

    private final StationList stations = new StationList();
    private int nextId = 1;

    /** Stores the station; a station or position id of 0 gets the next free id. */
    public void addStation(TrafficMonitoringStation tms) {
        if (tms.getId() == 0) tms.setId(nextId++);
        nextId = Math.max(nextId, tms.getId() + 1);
        for (LoggingPosition lp : tms.getLoggingPositions()) {
            if (lp.getId() == 0) lp.setId(nextId++);
            nextId = Math.max(nextId, lp.getId() + 1);
        }
        stations.add(tms);
    }

    public StationList getStations() { return stations; }

    public TrafficMonitoringStation getStationByClientId(String clientId) {
        for (TrafficMonitoringStation tms : stations)
            if (clientId.equals(tms.getClientID())) return tms;
        return null;
    }

    public TrafficMonitoringStation getStationOfPosition(int locId) {
        for (TrafficMonitoringStation tms : stations)
            for (LoggingPosition lp : tms.getLoggingPositions())
                if (lp.getId() == locId) return tms;
        return null;
    }
}
