package org.elnorel.wimnet.fpi;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleFilter;

import java.util.GregorianCalendar;

/**
 * Buckets each vehicle by month, day-of-week and class, and returns true for every vehicle.
 */
public class FPIStatisticSet extends VehicleFilter {

    /** Constructor sets up calendar information. */
    public FPIStatisticSet(int year)
    {
        this.year = year;
        // The year only sets the starting date. Each vehicle's own time replaces it, so the month
        // bucket follows the vehicle's timestamp whatever its year.
        this.gc = TimeUtils.newCalendar(year, 0/*JAN*/, 1);
        data = new FPIStatistic[12][7][13];
        for (int m = 0; m < 12; m++)
            for (int dow = 0; dow < 7; dow++)
                for (int c = 0; c < 13; c++)
                    data[m][dow][c] = new FPIStatistic();
    }

    /** Initialises some FPI Report calculations, e.g. speed limit. @see VehicleFilter. */
    public void doInit() throws Exception
    {
        // doFilter passes params to every add call, so doInit must run before any vehicle is
        // filtered.
        params = new FPIInputParams(super.getSite());
    }

    /** Return the FPIStatistic for the specified month (0-11),
        day-of-week (1-7) and vehicle class. */
    public FPIStatistic get(int monthOfYear, int dayOfWeek, int vehicleClass)
    {
        // Calendar MONTH is 0-based and DAY_OF_WEEK runs 1–7 from Sunday, matching these ranges.
        return data[monthOfYear][dayOfWeek-1][vehicleClass];
    }

    /** Adds vehicle information to internal statistics buckets. */
    public boolean doFilter(Vehicle value) throws Exception
    {
        if (value.numberOfGroups() == 0) value.reclassifyGroups();
        // Classes outside 3–12 are not counted, but the method still returns true for them.
        if (value.getVehicleClass() < 3 || value.getVehicleClass() > 12)
            return true;
        gc.setTimeInMillis(value.getTime());

        get(gc.get(GregorianCalendar.MONTH), gc.get(GregorianCalendar.DAY_OF_WEEK), value.getVehicleClass())
            .add(value, params);

        return true;
    }

    /****************** PRIVATE ZONE *******************/

    /** Year of data. */
    private int year;

    /** A calendar used to record the current vehicle time. */
    private GregorianCalendar gc;

    /** A 3-dimensional array used to hold statistics for differing
        month, day-of-week and vehicle class combinations. */
    private FPIStatistic[][][] data;

    /** Retains some data about this dataset. */
    private FPIInputParams params;
}
