// Stand-in for the host product's PsSitegroup: only the members this project calls; the groups
// live in memory for one run of the host stand-in.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Station groups by name, each with the client ids of its stations. */
public class PsSitegroup {

    private final Map<String, SiteGroup> groups = new LinkedHashMap<>();
    private final Map<String, List<String>> members = new LinkedHashMap<>();

    public void add(SiteGroup group, List<String> stationClientIds) {
        groups.put(group.getName(), group);
        members.put(group.getName(), new ArrayList<>(stationClientIds));
    }

    public SiteGroup getSiteGroup(String name) { return groups.get(name); }

    public SiteGroup getSiteGroupByDescription(String description) {
        for (SiteGroup g : groups.values())
            if (description.equals(g.getDescription())) return g;
        return null;
    }

    public boolean isMember(String groupName, TrafficMonitoringStation station) {
        List<String> ids = members.get(groupName);
        return ids != null && ids.contains(station.getClientID());
    }

    /** Gives each station without a primary region the description of the first group it is in. */
    public void attachPrimaryRegions(StationList stations) {
        for (TrafficMonitoringStation s : stations)
            if (s.getPrimaryRegionName() == null)
                for (SiteGroup g : groups.values())
                    if (isMember(g.getName(), s)) {
                        s.setDefaultPrimaryRegion(g.getDescription());
                        break;
                    }
    }
}
