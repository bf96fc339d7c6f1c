// Stand-in for the host product's PsSiteSingleStationSearchKey: only the members this project calls.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.common.TrafficMonitoringStation;

/** How PsSite.getStation finds one station. */
public enum PsSiteSingleStationSearchKey {
    /** value: the station's client id. */
    BY_STATIONID {
        boolean matches(TrafficMonitoringStation s, String v) { return v.equals(s.getClientID()); }
    },
    /** value: the station's client id or its logger's site id. */
    BY_STATIONID_LOGGERID {
        boolean matches(TrafficMonitoringStation s, String v) { return v.equals(s.getClientID()) || v.equals(s.getLoggerSiteId()); }
    };

    abstract boolean matches(TrafficMonitoringStation station, String value);
}
