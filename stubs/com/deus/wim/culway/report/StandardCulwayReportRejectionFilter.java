// Stand-in for the host product's StandardCulwayReportRejectionFilter: only the members this project calls.
package com.deus.wim.culway.report;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleFilter;

/**
 * Rejects vehicles outside the report's rules: speed (km/h), gross mass (t) and axle count
 * ranges. With no rules set every vehicle with axles passes.
 */
public class StandardCulwayReportRejectionFilter extends VehicleFilter {

    public double minSpeed = 0, maxSpeed = Double.MAX_VALUE;
    public double minGross = 0, maxGross = Double.MAX_VALUE;
    public int minAxles = 1, maxAxles = Integer.MAX_VALUE;

    @Override
    public boolean doFilter(Vehicle v) throws Exception {
        return v.getSpeed() >= minSpeed && v.getSpeed() <= maxSpeed
            && v.getMass() >= minGross && v.getMass() <= maxGross
            && v.numberOfAxles() >= minAxles && v.numberOfAxles() <= maxAxles;
    }
}
