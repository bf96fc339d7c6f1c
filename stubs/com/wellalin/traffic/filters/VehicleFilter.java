// Stand-in for the host product's VehicleFilter: only the members this project calls.
package com.wellalin.traffic.filters;

import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.WimnetTally;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A link in a chain of vehicle filters: consume passes a vehicle on to every joined filter while
 * doFilter accepts it; init and close reach the joined filters too.
 */
public class VehicleFilter {

    private TrafficMonitoringStation site;
    private final List<VehicleFilter> joined = new ArrayList<>();
    private final FilterSummary summary = new FilterSummary();

    public void init(TrafficMonitoringStation site) throws Exception {
        this.site = site;
        doInit();
        for (VehicleFilter f : joined) f.init(site);
    }

    /** Called by init once the station is set. */
    public void doInit() throws Exception {}

    public TrafficMonitoringStation getSite() { return site; }

    /** What this filter took in. */
    public FilterSummary getSummary() { return summary; }

    /** Returns whether the vehicle passes this filter. */
    public boolean doFilter(Vehicle v) throws Exception { return true; }

    public void consume(Vehicle v) throws Exception {
        summary.numberVehiclesIn++;
        if (doFilter(v))
            for (VehicleFilter f : joined) f.consume(v);
    }

    /** Adds f after this filter and returns f, so that joins can chain. */
    public VehicleFilter join(VehicleFilter f) {
        joined.add(f);
        return f;
    }

    /** Returns whether a record other than a vehicle passes this filter. */
    public boolean doFilterOther(Object o) throws Exception { return true; }

    public void consumeOther(Object o) throws Exception {
        if (doFilterOther(o))
            for (VehicleFilter f : joined) f.consumeOther(o);
    }

    public void consume(WimnetTally t) throws Exception { consumeOther(t); }

    /** Called once when the chain is closed. */
    public void doClose() throws Exception {}

    public void close() throws IOException {
        try {
            doClose();
        } catch (IOException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        for (VehicleFilter f : joined) f.close();
    }
}
