// Stand-in for the host product's VehicleTextGraphics: only the members this project calls.
package com.wellalin.traffic.common;

public class VehicleTextGraphics {

    /** The number of axles in each group, joined by the separator, e.g. "1-2-3". */
    public String getGroupPattern(Vehicle v, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.numberOfGroups(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(v.getGroup(i).numberOfAxles());
        }
        return sb.toString();
    }
}
