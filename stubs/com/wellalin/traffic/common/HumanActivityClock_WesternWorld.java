// Stand-in for the host product's HumanActivityClock_WesternWorld: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.Calendar;

/** Weekdays Monday to Friday; Saturday and Sunday are the weekend. */
public class HumanActivityClock_WesternWorld extends HumanActivityClock {
    public HumanActivityClock_WesternWorld() { super(Calendar.SATURDAY, Calendar.SUNDAY); }
}
