// Stand-in for the host product's DailyBusinessProcessDefinition: only the members this project calls.
package com.wellalin.traffic.bp;

import bias.security.User;
import java.io.File;

/** A process run once per day, with its task properties. */
public abstract class DailyBusinessProcessDefinition extends BusinessProcessDefinition {

    public abstract void doExecuteDay(User user, File folder, int year, int month, int day, BusinessProcessTask.ProcessTaskData taskData) throws Exception;

    /** Whether several runs may go at once. */
    public boolean supportsMultiple() { return true; }

    /** Undoes a failed run: nothing to undo unless the process says so. */
    public void rollback() throws Exception {}
}
