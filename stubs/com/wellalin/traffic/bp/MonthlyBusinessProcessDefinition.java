// Stand-in for the host product's MonthlyBusinessProcessDefinition: only the members this project calls.
package com.wellalin.traffic.bp;

import bias.security.User;
import com.vaultagemedia.apputils.TProperties;
import com.wellalin.traffic.WimnetProgressMeter;

/** A process run once per month. */
public abstract class MonthlyBusinessProcessDefinition extends BusinessProcessDefinition {

    protected abstract boolean doExecuteMonth(User user, int year, int month, Object userInput, WimnetProgressMeter meter) throws Exception;

    /** The task properties a new monthly task starts with (null: none). */
    protected TProperties getMonthlyDefaultProperties() { return null; }

    /** Runs the month. */
    public boolean executeMonth(User user, int year, int month, Object userInput, WimnetProgressMeter meter) throws Exception {
        return doExecuteMonth(user, year, month, userInput, meter);
    }

    /** Mails the group that the month's report is done. */
    public void sendEmailToGroup(String group, int year, int month) throws Exception {
        sendEmail("group " + group, getDescription() + " " + year + "-" + (month + 1));
    }
}
