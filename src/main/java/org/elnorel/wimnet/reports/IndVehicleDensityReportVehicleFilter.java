/*
 * Counts every vehicle handed to it and adds each to a ReportGridList built with a fixed first
 * argument of 24 and the caller's class count; report writers read result and getCount afterwards.
 */
package org.elnorel.wimnet.reports;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleFilter;

public class IndVehicleDensityReportVehicleFilter extends VehicleFilter {

    public ReportGridList result;
    private int count = 0;

    public IndVehicleDensityReportVehicleFilter(int numberOfClasses) {
        result = new ReportGridList(24, numberOfClasses);
    }

    @Override
    public boolean doFilter(Vehicle vehicle) throws Exception {
        count++;
        result.add(vehicle);
        return true;
    }

    public int getCount() {
        return count;
    }
}
