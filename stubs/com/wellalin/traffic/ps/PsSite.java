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

    PsSitegroup groups;
    private final PsSiteFiles files = new PsSiteFiles();

    public PsSiteFiles getFiles() { return files; }

    /** Adds to result the stations of the group named value (the flags and limit page the host's lists). */
    public void getStations(PsSiteSearchKey key, String value, boolean withPositions, boolean withDetails, int limit, StationList result) {
        for (TrafficMonitoringStation tms : stations)
            if (groups.isMember(value, tms) && (limit < 0 || result.size() < limit)) result.add(tms);
    }

    /** The station the key finds; null, or with required an exception, when there is none. */
    public TrafficMonitoringStation getStation(PsSiteSingleStationSearchKey key, String value, boolean required) throws Exception {
        for (TrafficMonitoringStation tms : stations)
            if (key.matches(tms, value)) return tms;
        if (required) throw new Exception("No station " + value);
        return null;
    }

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
