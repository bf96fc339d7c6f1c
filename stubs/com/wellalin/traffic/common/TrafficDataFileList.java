// Stand-in for the host product's TrafficDataFileList: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.List;

/** The data files of a survey, each held as the span of time it covers. */
public class TrafficDataFileList {

    private final List<long[]> spans = new ArrayList<>();

    public void add(long from, long to) { spans.add(new long[] {from, to}); }

    public int size() { return spans.size(); }

    /** Earliest start and latest end over all files; call only when size() > 0. */
    public long[] getDateRange() {
        long[] result = {Long.MAX_VALUE, Long.MIN_VALUE};
        for (long[] s : spans) {
            result[0] = Math.min(result[0], s[0]);
            result[1] = Math.max(result[1], s[1]);
        }
        return result;
    }
}
