// Stand-in for the host product's GCExportSingleImpl: only the members this project calls.
package com.wellalin.traffic.common;

import geocounts.gcf.export.GeoCountsExportFactory;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.VehicleTallyRec;

import java.util.function.Predicate;

/** Base of single-file exporters: holds the vehicle and tally filters an export reads through. */
public abstract class GCExportSingleImpl extends GeoCountsExportFactory.GeoCountsExportSingle {
    /** Vehicles an export takes (null: all); give it to RawTrafficData.observations. */
    protected Predicate<? super VehicleRec> vehicleFilter;
    protected Predicate<? super VehicleTallyRec> tallyFilter;

    @Override
    public void setFilters(Predicate<? super VehicleRec> vehicleFilter, Predicate<? super VehicleTallyRec> tallyFilter) {
        this.vehicleFilter = vehicleFilter;
        this.tallyFilter = tallyFilter;
    }
}
