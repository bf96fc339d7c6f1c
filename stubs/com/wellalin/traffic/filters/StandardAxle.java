// Stand-in for the host product's StandardAxle: only the members this project calls.
package com.wellalin.traffic.filters;

import com.wellalin.traffic.common.Vehicle;

/** Equivalent standard axles by the fourth-power law against an 8.16 t standard axle. */
public class StandardAxle {

    public static final double STANDARD_AXLE_TONNES = 8.16;

    public double calculateESA(Vehicle v) {
        double esa = 0;
        for (int i = 0; i < v.numberOfAxles(); i++)
            esa += Math.pow(v.getAxle(i).getMass() / STANDARD_AXLE_TONNES, 4);
        return esa;
    }
}
