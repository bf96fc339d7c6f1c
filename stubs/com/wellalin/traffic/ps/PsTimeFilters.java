// Stand-in for the host product's PsTimeFilters: only the members this project calls; the filters
// live in memory for one run of the host stand-in.
package com.wellalin.traffic.ps;

import bias.security.User;
import com.wellalin.traffic.common.TimeFilter;
import com.wellalin.traffic.common.TimeFilterGroup;
import com.wellalin.traffic.common.TimeFilterGroupLevel;
import com.wellalin.traffic.common.TimeUtils;
import java.util.LinkedHashMap;
import java.util.Map;

/** Time filter groups by name, and each object's (station's) filter of a group. */
public class PsTimeFilters {

    private final Map<String, TimeFilterGroup> groups = new LinkedHashMap<>();
    private final Map<String, TimeFilter> filters = new LinkedHashMap<>();

    public void addGroup(TimeFilterGroup group) { groups.put(group.getName(), group); }

    public TimeFilterGroup getGroup(String name) { return groups.get(name); }

    /** The filter of the group for the object (a station id at level STATION); null when none is stored. */
    public TimeFilter getByNameAndObjectId(String groupName, String objectId, TimeFilterGroupLevel level) {
        return filters.get(groupName + "/" + level + "/" + objectId);
    }

    /** Leaves out from..to (exclusive) in the station's filter of the group, creating the filter. */
    public void exclude(String groupName, int stationId, long from, long to) {
        TimeFilterGroup g = groups.get(groupName);
        if (g == null) throw new IllegalArgumentException("No time filter group " + groupName);
        filters.computeIfAbsent(groupName + "/" + TimeFilterGroupLevel.STATION + "/" + stationId, k -> new TimeFilter(g)).exclude(from, to);
    }

    /** Marks the day starting at dayStart in the station's filter of the group. */
    public void setForStation(User user, String groupName, int stationId, long dayStart, String comment) {
        exclude(groupName, stationId, dayStart, dayStart + TimeUtils.MSEC_IN_DAY);
    }
}
