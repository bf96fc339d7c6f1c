// Stand-in for the host product's WimnetProgressMeter: only the members this project calls.
package com.wellalin.traffic;

import bias.security.User;

/** Progress of one long-running task, reported on standard output when updates go to history. */
public class WimnetProgressMeter {

    private final String name;
    private final long start = System.currentTimeMillis();
    private int target;
    private int progress;
    private boolean history;

    private final User user;

    public WimnetProgressMeter(String name, User user) {
        this.name = name;
        this.user = user;
    }

    public User getUser() { return user; }

    public long getStart() { return start; }

    public void setProgressTarget(int target) { this.target = target; }

    public void setAddProgressUpdatesToHistory(boolean history) { this.history = history; }

    public void progress(int value) {
        progress = value;
        if (history) System.out.println(name + ": " + progress + (target > 0 ? " of " + target : ""));
    }

    public void action(String action, int value) { System.out.println(name + ": " + action + " " + value); }

    public void action(String action, String value) { System.out.println(name + ": " + action + " " + value); }

    /** Counts the items a task has done. */
    public static class MeterCounter {
        private int count;

        public void increment() { count++; }

        public int getCount() { return count; }
    }

    public void error(String what, Exception e) { System.out.println(name + ": error at " + what + ": " + e); }

    public void completed() { if (history) System.out.println(name + ": completed"); }
}
