// Stand-in for the host product's StationGroupSelect: only the members this project calls.
package com.wellalin.traffic.tagext.laf;

public class StationGroupSelect {

    /** Makes the label shown for a site group. */
    public static class StationGroupInfoFormatter {
        public boolean addClientNameToLabel;

        /** "name", or "name (description)" when addClientNameToLabel. */
        public String apply(com.wellalin.traffic.common.SiteGroup group) {
            String name = String.valueOf(group.getName());
            return addClientNameToLabel && group.getDescription() != null ? name + " (" + group.getDescription() + ")" : name;
        }
    }
}
