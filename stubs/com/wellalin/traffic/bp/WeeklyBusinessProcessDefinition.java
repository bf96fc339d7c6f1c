// Stand-in for the host product's WeeklyBusinessProcessDefinition: only the members this project calls.
package com.wellalin.traffic.bp;

import bias.security.User;
import com.wellalin.traffic.WimnetProgressMeter;

/** A process run once per week. */
public abstract class WeeklyBusinessProcessDefinition extends BusinessProcessDefinition {

    protected abstract boolean doExecuteWeek(User user, int year, int weekOfYear, Object userInput, WimnetProgressMeter meter) throws Exception;

    /** Runs the week. */
    public boolean executeWeek(User user, int year, int weekOfYear, Object userInput, WimnetProgressMeter meter) throws Exception {
        return doExecuteWeek(user, year, weekOfYear, userInput, meter);
    }
}
