// Stand-in for the host product's Report: only the members this project calls.
package com.wellalin.traffic.report;

import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleFilter;
import com.wellalin.traffic.ps.PsVehicle;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A report the host loads by this supertype; doReport runs it on one position or several. */
public abstract class Report {

    public abstract ReportInfo getInfo();

    protected ReportResult doReportSingle(ReportRequest request, int locid) throws Exception {
        throw new Exception(getInfo().name + " has no single-position form");
    }

    protected ReportResult doReportCombined(ReportRequest request, int[] locids) throws Exception {
        throw new Exception(getInfo().name + " has no combined form");
    }

    /** The host's entry: one position goes to doReportSingle, several to doReportCombined. */
    public ReportResult doReport(ReportRequest request) throws Exception {
        int[] ids = request.getLocIds();
        return ids.length == 1 ? doReportSingle(request, ids[0]) : doReportCombined(request, ids);
    }

    public void getVehiclesFromLocation(ReportRequest request, int locid, VehicleFilter filter, int max, boolean close) throws Exception {
        getVehiclesFromLocations(request, new int[] { locid }, filter, max, close);
    }

    /**
     * Passes the positions' vehicles in the request's time range to the filter in time order, at
     * most max of them; closes the filter afterwards when close is set.
     */
    public void getVehiclesFromLocations(ReportRequest request, int[] locids, VehicleFilter filter, int max, boolean close) throws Exception {
        PsVehicle store = WimnetWebHelper.getWimnetService().getPs().getPsVehicle();
        List<Vehicle> vehicles = new ArrayList<>();
        for (int id : locids) vehicles.addAll(store.getVehicles(id, request.getFrom(), request.getTo()));
        vehicles.sort(Comparator.comparingLong(Vehicle::getTime));
        for (int i = 0; i < vehicles.size() && i < max; i++) filter.consume(vehicles.get(i));
        if (close) filter.close();
    }

    /** A new empty file in the report cache folder; returns its path. */
    public String createTempFile(String prefix, String ext) throws Exception {
        File dir = new File(WimnetWebHelper.getWimnetService().getConfiguration().getReportCacheDir());
        dir.mkdirs();
        return File.createTempFile(prefix, "." + ext, dir).getPath();
    }
}
