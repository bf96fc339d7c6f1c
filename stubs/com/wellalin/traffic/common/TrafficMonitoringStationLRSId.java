// Stand-in for the host product's TrafficMonitoringStationLRSId: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.HashMap;
import java.util.Map;

/** A station's ids in the linear referencing system, one per direction (compass code 1-8). */
public class TrafficMonitoringStationLRSId {

    private final TrafficMonitoringStation station;
    private final Map<Integer, String> ids = new HashMap<>();

    TrafficMonitoringStationLRSId(TrafficMonitoringStation station) { this.station = station; }

    public void setLRSId(int compassCode, String id) { ids.put(compassCode, id); }

    /** The direction's own id, else the station's LRS station id. */
    public String getLRSId(int compassCode) {
        String id = ids.get(compassCode);
        return id != null ? id : station.getLRS_Station();
    }
}
