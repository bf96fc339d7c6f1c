// Stand-in for the host product's VehicleFilter: only the members this project calls.
package com.wellalin.traffic.filters;

import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;

/** A link in a chain of vehicle filters: consume passes a vehicle on while doFilter accepts it. */
public class VehicleFilter {

    private TrafficMonitoringStation site;

    public void init(TrafficMonitoringStation site) throws Exception {
        this.site = site;
    }

    public TrafficMonitoringStation getSite() { return site; }

    /** Returns whether the vehicle passes this filter. */
    public boolean doFilter(Vehicle v) throws Exception { return true; }

    public void consume(Vehicle v) throws Exception { doFilter(v); }

    /** Called once when the chain is closed. */
    public void doClose() throws Exception {}

    public void close() throws Exception { doClose(); }
}
