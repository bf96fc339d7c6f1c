// Stand-in for the host product's StationList: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StationList implements Iterable<TrafficMonitoringStation> {

    private final List<TrafficMonitoringStation> stations = new ArrayList<>();

    public void add(TrafficMonitoringStation tms) { stations.add(tms); }

    public int size() { return stations.size(); }

    public void removeById(int id) { stations.removeIf(s -> s.getId() == id); }

    /** The number of logging positions over all stations. */
    public int numberOfLocations() {
        int n = 0;
        for (TrafficMonitoringStation s : stations) n += s.getLoggingPositions().size();
        return n;
    }

    /** The mean latitude and longitude of the stations that have a position ({0,0} for none). */
    public double[] getCenter() {
        double lat = 0, lng = 0;
        int n = 0;
        for (TrafficMonitoringStation s : stations) {
            double[] ll = s.getLatLng();
            if (ll[0] == 0 && ll[1] == 0) continue;
            lat += ll[0];
            lng += ll[1];
            n++;
        }
        return n == 0 ? new double[] {0, 0} : new double[] {lat / n, lng / n};
    }

    public TrafficMonitoringStation getSiteFromClientId(String clientId) {
        for (TrafficMonitoringStation tms : stations) if (tms.getClientID() != null && tms.getClientID().equals(clientId)) return tms;
        return null;
    }

    public boolean hasSite(String clientId) { return getSiteFromClientId(clientId) != null; }

    /** Each station's coordinates; stations at 0,0 only when addIfZero. */
    public java.util.List<StationCoordinates> toCoordinates(boolean addIfZero) {
        java.util.List<StationCoordinates> result = new ArrayList<>();
        for (TrafficMonitoringStation tms : stations) {
            double[] ll = tms.getLatLng();
            if (!addIfZero && ll[0] == 0 && ll[1] == 0) continue;
            StationCoordinates c = new StationCoordinates();
            c.clientID = tms.getClientID();
            c.latitude = ll[0];
            c.longitude = ll[1];
            result.add(c);
        }
        return result;
    }

    @Override
    public Iterator<TrafficMonitoringStation> iterator() { return stations.iterator(); }
}
