// Stand-in for the host product's PsSiteSearchKey: only the members this project calls.
package com.wellalin.traffic.ps;

/** How PsSite.getStations picks stations. */
public enum PsSiteSearchKey {
    /** value: the name of a station group. */
    BY_STATIONGROUP
}
