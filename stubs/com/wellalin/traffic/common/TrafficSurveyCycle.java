// Stand-in for the host product's TrafficSurveyCycle: only the members this project calls.
package com.wellalin.traffic.common;

/** When a station is counted: from a year, one year in every few. */
public class TrafficSurveyCycle {

    private String cycleCode;

    /** year the cycle starts, position (1 to length) of that year in the cycle, cycle length in years. */
    public void encode(int year, int position, int lengthYears) {
        if (lengthYears < 1 || position < 1 || position > lengthYears)
            throw new IllegalArgumentException("Bad survey cycle " + position + " of " + lengthYears);
        cycleCode = year + "-" + position + "/" + lengthYears;
    }

    /** "2024-1/3": from 2024, the first year of every three. */
    public String getCycleCode() { return cycleCode; }
}
