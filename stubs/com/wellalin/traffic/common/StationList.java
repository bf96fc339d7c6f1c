// Stand-in for the host product's StationList: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StationList implements Iterable<TrafficMonitoringStation> {

    private final List<TrafficMonitoringStation> stations = new ArrayList<>();

    public void add(TrafficMonitoringStation tms) { stations.add(tms); }

    public int size() { return stations.size(); }

    @Override
    public Iterator<TrafficMonitoringStation> iterator() { return stations.iterator(); }
}
