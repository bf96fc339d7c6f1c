// Stand-in for the host product's StandardPsVehicle: only the members this project calls.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.common.TimeUtils;

public class StandardPsVehicle {

    /** The database day plus its decimal time of day (a fraction of a day) as wall-clock ms. */
    public static long convertVehTime(java.sql.Date date, double dayFraction) {
        java.time.LocalDate d = date.toLocalDate();
        long midnight = TimeUtils.newCalendar(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth()).getTimeInMillis();
        return midnight + Math.round(dayFraction * TimeUtils.MSEC_IN_DAY);
    }
}
