// Stand-in for the host product's Vehicle: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One vehicle record: time in wall-clock ms (UTC), speed km/h, length m, masses tonnes. */
public class Vehicle {

    private long id;
    private int locId;
    private long time;
    private double speed;
    private double length;
    private double grossMass;
    private double tareMass;
    private double legalMass;
    private int vehicleClass;
    private int vehicleClass2;
    private int vendorstatus;
    private int channel;
    private int lane;
    private int dirTo;
    private final Axle[] axles;
    private final List<AxleGroup> groups = new ArrayList<>();

    public Vehicle(int numberOfAxles) {
        axles = new Axle[Math.max(0, numberOfAxles)];
        for (int i = 0; i < axles.length; i++) axles[i] = new Axle();
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public int getLocId() { return locId; }
    public void setLocId(int locId) { this.locId = locId; }

    public int getChannel() { return channel; }
    public int getLane() { return lane; }
    public int getDirTo() { return dirTo; }

    /** Where the vehicle was seen: channel, lane and direction of travel. */
    public void setPosition(int channel, int lane, int dirTo) {
        this.channel = channel;
        this.lane = lane;
        this.dirTo = dirTo;
    }

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public Date getDate() { return new Date(time); }

    public double getSpeed() { return speed; }
    public void setSpeed(double speed) { this.speed = speed; }

    public double getLength() { return length; }
    public void setLength(double length) { this.length = length; }

    public double getMass() { return grossMass; }
    public void setGrossMass(double mass) { this.grossMass = mass; }

    public double getTareMass() { return tareMass; }
    public void setTareMass(double mass) { this.tareMass = mass; }

    public double getLegalMass() { return legalMass; }
    public void setLegalMass(double mass) { this.legalMass = mass; }

    public int getVehicleClass() { return vehicleClass; }
    public void setVehicleClass(int c) { this.vehicleClass = c; }

    public int getVehicleClass2() { return vehicleClass2; }
    public void setVehicleClass2(int c) { this.vehicleClass2 = c; }

    public int getVendorstatus() { return vendorstatus; }
    public void setVendorstatus(int s) { this.vendorstatus = s; }

    /** The steer axle's mass and its side split. */
    public void setSteerMass_Split(double mass, int split) {
        if (axles.length > 0) axles[0].setMassDist(mass, split);
    }

    public int numberOfAxles() { return axles.length; }

    public Axle getAxle(int i) { return axles[i]; }

    public int numberOfGroups() { return groups.size(); }

    public AxleGroup getGroup(int i) { return groups.get(i); }

    /** Puts each axle into a new group where startsGroup is true, else into the current one. */
    public void setGroups(boolean[] startsGroup) {
        groups.clear();
        for (int i = 0; i < axles.length; i++) {
            if (i == 0 || startsGroup[i]) groups.add(new AxleGroup());
            groups.get(groups.size() - 1).axles.add(axles[i]);
        }
    }
}
