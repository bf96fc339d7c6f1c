// Stand-in for the host product's FilterSummary: only the members this project calls.
package com.wellalin.traffic.filters;

/** Counts of what a filter chain took in and handed on: vehicles. */
public class FilterSummary {
    public long numberVehiclesIn;
    /** Vehicles handed on past the filter. */
    public long numberVehiclesOut;

    /** Adds another run's counts to these. */
    public void add(FilterSummary other) {
        numberVehiclesIn += other.numberVehiclesIn;
        numberVehiclesOut += other.numberVehiclesOut;
    }
}
