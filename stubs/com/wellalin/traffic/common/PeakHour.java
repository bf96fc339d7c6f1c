// Stand-in for the host product's PeakHour: only the members this project calls.
package com.wellalin.traffic.common;

/** The busiest hour before noon (AM) and from noon (PM): its start and its volume. */
public class PeakHour {
    public int AMPeakHour, AMPeakMinute, PMPeakHour, PMPeakMinute;
    public double AMPeakValue, PMPeakValue;

    /** From 24 hourly volumes: the first highest hour of 0-11 and of 12-23. */
    public void setFromHours(double[] volumes24) {
        AMPeakHour = 0;
        PMPeakHour = 12;
        for (int h = 0; h < 24; h++) {
            if (h < 12 && volumes24[h] > volumes24[AMPeakHour]) AMPeakHour = h;
            if (h >= 12 && volumes24[h] > volumes24[PMPeakHour]) PMPeakHour = h;
        }
        AMPeakMinute = PMPeakMinute = 0;
        AMPeakValue = volumes24[AMPeakHour];
        PMPeakValue = volumes24[PMPeakHour];
    }
}
