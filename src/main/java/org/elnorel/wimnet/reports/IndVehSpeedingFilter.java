/*
 * Collects vehicles whose speed reaches the speed limit plus a marker, one VehicleList per marker,
 * while counting every vehicle seen. Markers and lists are always added together, so index i of
 * one matches index i of the other.
 */
package org.elnorel.wimnet.reports;

import com.wellalin.traffic.common.VehicleList;
import com.wellalin.traffic.filters.VehicleFilter;

import java.util.ArrayList;

//Handles selection of speeding vehicles, one list per speed marker above the speed limit
public class IndVehSpeedingFilter extends VehicleFilter {

    private double speedLimit;
    private long totalVehicles = 0;

    public IndVehSpeedingFilter(double Limit) {
        speedLimit = Limit;
    }

    private final java.util.Vector<Double> speedMarkers = new java.util.Vector<Double>();
    private final ArrayList<VehicleList> speedingVehicles = new ArrayList<VehicleList>();

    /**
     * Returns the new marker count, which is the new marker's index plus one; its list starts
     * empty and only gains vehicles filtered after this call.
     */
    public int addSpeedMarker(double aValue) {
        speedMarkers.add(aValue);
        VehicleList newList = new VehicleList();
        speedingVehicles.add(newList);
        
        return speedMarkers.size();
    }

    public double getSpeedMarker(int index) {
        return speedMarkers.get(index);
    }

    public VehicleList getSpeedingVehicleList(int index) {
        return speedingVehicles.get(index);
    }
    
    @Override
    public boolean doFilter(com.wellalin.traffic.common.Vehicle vehicle) throws Exception {
        double vehSpeed;
        totalVehicles = totalVehicles + 1;
        // A vehicle goes into every list whose threshold it meets, so the lists nest: with limit
        // 80 and markers 15 and 20, a speed of 97 lands in list 0 only, 100 in both.
        for (int i = 0; i < speedingVehicles.size() ; i++) {
            vehSpeed = vehicle.getSpeed();
            if (vehSpeed >= speedLimit + getSpeedMarker(i)) {
                getSpeedingVehicleList(i).add(vehicle);
            }
        }
        return true;
    }
    
    public long getTotalVehicleCount() {
        return totalVehicles;
    }
}
