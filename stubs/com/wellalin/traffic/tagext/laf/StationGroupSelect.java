// Stand-in for the host product's StationGroupSelect: only the members this project calls.
package com.wellalin.traffic.tagext.laf;

public class StationGroupSelect {

    /** Makes the label shown for a site group. */
    public static class StationGroupInfoFormatter {
        public boolean addClientNameToLabel;
    }
}
