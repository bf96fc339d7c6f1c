// Stand-in for the host product's AustroadsClassifier: only the members this project calls.
package org.austroads.wimnet;

import com.wellalin.traffic.common.Vehicle;

public class AustroadsClassifier {

    /** Axles closer than this (metres) to the axle before them belong to its group. */
    public static final double GROUP_SPACING = 2.1;

    /** Groups the axles by spacing; the steer axle always stands alone. */
    public void reGroup(Vehicle v) {
        boolean[] starts = new boolean[v.numberOfAxles()];
        for (int i = 0; i < starts.length; i++)
            starts[i] = i <= 1 || v.getAxle(i).getSpacing() >= GROUP_SPACING;
        v.setGroups(starts);
    }
}
