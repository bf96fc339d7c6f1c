// Stand-in for the host product's TrafficMonitoringStation: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.List;

/** A counting or weighing site with its logging positions. */
public class TrafficMonitoringStation {

    private int id;
    private String clientID;
    private final LoggingPositionList positions = new LoggingPositionList();

    public TrafficMonitoringStation(int id) { this.id = id; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getClientID() { return clientID; }

    public void setClientID(String clientID) { this.clientID = clientID; }

    public void _addPositions(LoggingPositionList list) {
        for (LoggingPosition lp : list) positions._addPosition(lp);
    }

    public List<LoggingPosition> getLoggingPositions() { return positions.positions; }

    public LoggingPositionList getMonitoredPositions() { return positions; }
}
