// Stand-in for the host product's VSOTrafficFlowCount: only the members this project calls.
package com.wellalin.traffic.common;

/** Volume, mean speed (km/h) and occupancy (%) of one lane over a period. */
public class VSOTrafficFlowCount {

    public int Volume;
    public double SpeedKph;
    /** Negative when the detector reports no occupancy. */
    public double OccupancyPct;

    public double SumOfSpeeds() { return SpeedKph * Volume; }

    public boolean hasOccupancy() { return OccupancyPct >= 0; }
}
