// Stand-in for the host product's LoggingPosition: only the members this project calls.
package com.wellalin.traffic.common;

/** One monitored lane or channel of a station. */
public class LoggingPosition {

    private int id;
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

    public void setId(int id) { this.id = id; }

    public int getChannel() { return channel; }

    public String getClientID() { return clientID; }

    public void setClientID(String clientID) { this.clientID = clientID; }

    public void setDirectionFrom(int dir) { this.directionFrom = dir; }

    public int getDirectionTo() { return directionTo; }

    public void setDirectionTo(int dir) { this.directionTo = dir; }

    public int getLane() { return lane; }

    private int speed;

    /** The speed limit, km/h. */
    public double getSpeed() { return speed; }

    public void setSpeed(int kph) { this.speed = kph; }

    public void setLane(int lane) { this.lane = lane; }

    private String description;
    private boolean hasClass, hasWIM;
    private LanePurpose lanePurpose;

    public int getSpeedAsInt() { return speed; }

    public int getLaneAsInt() { return lane; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    /** The direction of travel, kept as its compass code in directionTo. */
    public void setDirection(Compass c) { this.directionTo = c.code(); }

    /** The undefined direction (code 0) when none is set. */
    public Compass getDirection() { return directionTo == 0 ? new Compass(0) : Compass.fromCode(directionTo); }

    /** The compass code of the direction of travel, 0 when none is set. */
    public int getDirection(boolean destination) { return directionTo; }

    public void setHasClassWIM(boolean hasClass, boolean hasWIM) {
        this.hasClass = hasClass;
        this.hasWIM = hasWIM;
    }

    public void setMainFrontRamp(LanePurpose purpose) { this.lanePurpose = purpose; }

    public LanePurpose getMainFrontRamp() { return lanePurpose; }
}
