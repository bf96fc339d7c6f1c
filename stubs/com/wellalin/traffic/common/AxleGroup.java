// Stand-in for the host product's AxleGroup: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.List;

/** Consecutive axles that act as one group (single, tandem, triaxle, ...). */
public class AxleGroup {

    final List<Axle> axles = new ArrayList<>();

    public int numberOfAxles() { return axles.size(); }

    public Axle getAxle(int i) { return axles.get(i); }

    /**
     * The group type code: axles * 100 + tyres a side * 10 + (0 steer, 1 not). The steer group
     * (the vehicle's first axle, spacing 0) has single tyres; the others are taken as dual:
     * 110 single steer, 210 twin steer, 121 single dual, 221 tandem, 321 triaxle, 421 quad.
     */
    public int getAxleGroupType() {
        boolean steer = axles.get(0).getSpacing() == 0;
        return axles.size() * 100 + (steer ? 10 : 21);
    }

    /** A group of several axles whose axles each carry within 10% of the group's mean axle mass. */
    public boolean getLoadSharing() {
        double mean = getGroupMass() / axles.size();
        for (Axle a : axles) if (Math.abs(a.getMass() - mean) > 0.1 * mean) return false;
        return axles.size() > 1;
    }

    public double getMass() { return getGroupMass(); }

    /** The spacing of the group's first axle from the axle before it, m. */
    public double getSpacing() { return axles.get(0).getSpacing(); }

    public Axle getLastAxle() { return axles.get(axles.size() - 1); }

    public double getGroupMass() {
        double m = 0;
        for (Axle a : axles) m += a.getMass();
        return m;
    }
}
