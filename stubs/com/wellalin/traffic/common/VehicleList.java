// Stand-in for the host product's VehicleList: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;

/** Vehicles kept up to a maximum number; every vehicle offered is counted. */
public class VehicleList {

    private final ArrayList<Vehicle> vehicles = new ArrayList<>();
    private int max = Integer.MAX_VALUE;
    private int presented;

    public void setMaxNumberOfVehicles(int max) { this.max = max; }

    public void add(Vehicle v) {
        presented++;
        if (vehicles.size() < max) vehicles.add(v);
    }

    /** How many vehicles were offered, kept or not. */
    public int getTotalPresented() { return presented; }

    public Vehicle getVehicle(int i) { return vehicles.get(i); }

    public int size() { return vehicles.size(); }
}
