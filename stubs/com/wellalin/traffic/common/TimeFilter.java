// Stand-in for the host product's TimeFilter: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.List;

/** The periods of a time filter group to leave out: doFilter passes the times outside them. */
public class TimeFilter {

    private final TimeFilterGroup group;
    private final List<long[]> excluded = new ArrayList<>();

    public TimeFilter(TimeFilterGroup group) { this.group = group; }

    public String getFilterGroupName() { return group.getName(); }

    /** Leaves out from (inclusive) to (exclusive). */
    public void exclude(long from, long to) { excluded.add(new long[] {from, to}); }

    public boolean doFilter(long time) {
        for (long[] p : excluded)
            if (time >= p[0] && time < p[1]) return false;
        return true;
    }
}
