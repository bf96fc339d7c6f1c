// Stand-in for the host product's AxleGroup: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.List;

/** Consecutive axles that act as one group (single, tandem, triaxle, ...). */
public class AxleGroup {

    final List<Axle> axles = new ArrayList<>();

    public int numberOfAxles() { return axles.size(); }

    public Axle getAxle(int i) { return axles.get(i); }

    /** The group type is the number of axles in it: 1 single, 2 tandem, 3 triaxle, ... */
    public int getAxleGroupType() { return axles.size(); }

    public double getGroupMass() {
        double m = 0;
        for (Axle a : axles) m += a.getMass();
        return m;
    }
}
