// Stand-in for the host product's HumanActivityClock: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Which days of the week people work: a day that is not a weekend day is a weekday. */
public class HumanActivityClock {
    private final int[] weekendDays;

    /** weekendDays: Calendar.DAY_OF_WEEK values. */
    protected HumanActivityClock(int... weekendDays) { this.weekendDays = weekendDays; }

    public boolean isWeekday(GregorianCalendar gc) {
        int d = gc.get(Calendar.DAY_OF_WEEK);
        for (int w : weekendDays)
            if (w == d) return false;
        return true;
    }
}
