// Stand-in for the host product's LoggingPosition: only the members this project calls.
package com.wellalin.traffic.common;

/** One monitored lane or channel of a station. */
public class LoggingPosition {

    private final int id;
    private final int channel;
    private String clientID;
    private int directionFrom;
    private int directionTo;
    private int lane;

    public LoggingPosition(int id, int channel) {
        this.id = id;
        this.channel = channel;
    }

    public int getId() { return id; }

    public int getChannel() { return channel; }

    public String getClientID() { return clientID; }

    public void setClientID(String clientID) { this.clientID = clientID; }

    public void setDirectionFrom(int dir) { this.directionFrom = dir; }

    public int getDirectionTo() { return directionTo; }

    public void setDirectionTo(int dir) { this.directionTo = dir; }

    public int getLane() { return lane; }

    public void setLane(int lane) { this.lane = lane; }
}
