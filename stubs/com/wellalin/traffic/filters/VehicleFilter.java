// Stand-in for the host product's VehicleFilter: only the members this project calls.
package com.wellalin.traffic.filters;

import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.WimnetTally;

/** A link in a chain of vehicle filters: consume passes a vehicle on while doFilter accepts it. */
public class VehicleFilter {

    private TrafficMonitoringStation site;

    public void init(TrafficMonitoringStation site) throws Exception {
        this.site = site;
        doInit();
    }

    /** Called by init once the station is set. */
    public void doInit() throws Exception {}

    public TrafficMonitoringStation getSite() { return site; }

    /** Returns whether the vehicle passes this filter. */
    public boolean doFilter(Vehicle v) throws Exception { return true; }

    public void consume(Vehicle v) throws Exception {
        if (doFilter(v) && next != null) next.consume(v);
    }

    private VehicleFilter next;

    /** Makes f the next link of this filter and returns f. */
    public VehicleFilter join(VehicleFilter f) {
        next = f;
        return f;
    }

    /** Returns whether a record other than a vehicle passes this filter. */
    public boolean doFilterOther(Object o) throws Exception { return true; }

    public void consumeOther(Object o) throws Exception {
        if (doFilterOther(o) && next != null) next.consumeOther(o);
    }

    public void consume(WimnetTally t) throws Exception { consumeOther(t); }

    /** Called once when the chain is closed. */
    public void doClose() throws Exception {}

    public void close() throws Exception { doClose(); }
}
