// Stand-in for the host product's WimnetObject: only the members this project calls.
package com.wellalin.traffic.common;

/** A timed traffic object; the time is wall-clock ms held in UTC. */
public class WimnetObject {

    private long time;

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }
}
