// Stand-in for the host product's PsVehicle: only the members this project calls; the
// vehicles live in memory, by logging position, for one run of the host stand-in.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.FilterSummary;
import com.wellalin.traffic.filters.VehicleFilter;
import com.wellalin.traffic.common.WimnetObject;
import com.wellalin.traffic.common.WimnetTally;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsVehicle {

    private final PsSite sites;
    private final Map<Integer, List<Vehicle>> byLocation = new HashMap<>();

    PsVehicle(PsSite sites) { this.sites = sites; }

    public void add(Vehicle v) {
        List<Vehicle> list = byLocation.computeIfAbsent(v.getLocId(), k -> new ArrayList<>());
        list.add(v);
        list.sort(Comparator.comparingLong(Vehicle::getTime));
    }

    private final Map<Integer, List<WimnetTally>> talliesByLocation = new HashMap<>();

    /** Tallies are kept beside the vehicles, by logging position, in time order. */
    public void add(WimnetTally t) {
        List<WimnetTally> list = talliesByLocation.computeIfAbsent(t.getLocId(), k -> new ArrayList<>());
        list.add(t);
        list.sort(Comparator.comparingLong(WimnetTally::getTime));
    }

    public List<WimnetTally> getTallies(int locId) { return talliesByLocation.getOrDefault(locId, List.of()); }

    private final Map<Integer, List<WimnetObject>> recordsByStation = new HashMap<>();

    /** Keeps a decoder's record of another kind (e.g. a detector record) under its station. */
    public void addRecord(int stationId, WimnetObject record) {
        recordsByStation.computeIfAbsent(stationId, k -> new ArrayList<>()).add(record);
    }

    public List<WimnetObject> getRecords(int stationId) { return recordsByStation.getOrDefault(stationId, List.of()); }

    /** Hands a logging position's stored vehicles to filters. */
    public PsExportVehicle getProducer(int locId, Object meter) { return new PsExportVehicle(locId); }

    public class PsExportVehicle {
        private final int locId;

        PsExportVehicle(int locId) { this.locId = locId; }

        /** Each vehicle from (inclusive) to (exclusive) goes to the filter's consume, in time order. */
        public FilterSummary produceFromLocation(long from, long to, int a, int b, int c, int d, boolean withAxles,
            int max, VehicleFilter filter) throws Exception {
            return produceFromLocation(from, to, a, b, c, -1, -1, -1, -1, d, withAxles, max, filter);
        }

        /** As above, keeping speeds (km/h) and gross masses (t) within the ranges that are not -1. */
        public FilterSummary produceFromLocation(long from, long to, int a, int b, int c, double speedFrom, double speedTo,
            double weightFrom, double weightTo, int d, boolean withAxles, int max, VehicleFilter filter) throws Exception {
            FilterSummary summary = new FilterSummary();
            for (Vehicle v : getVehicles(locId, from, to)) {
                summary.numberVehiclesIn++;
                if (speedFrom >= 0 && v.getSpeed() < speedFrom || speedTo >= 0 && v.getSpeed() > speedTo) continue;
                if (weightFrom >= 0 && v.getMass() < weightFrom || weightTo >= 0 && v.getMass() > weightTo) continue;
                summary.numberVehiclesOut++;
                filter.consume(v);
            }
            return summary;
        }
    }

    /** The position's vehicles from (inclusive) to (exclusive), in time order. */
    public List<Vehicle> getVehicles(int locId, long from, long to) {
        List<Vehicle> result = new ArrayList<>();
        for (Vehicle v : byLocation.getOrDefault(locId, List.of()))
            if (v.getTime() >= from && v.getTime() < to) result.add(v);
        return result;
    }
}
