// Stand-in for the host product's AustroadsClassifier: only the members this project calls.
package org.austroads.wimnet;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleClassifier;

public class AustroadsClassifier extends VehicleClassifier {

    /** Axles closer than this (metres) to the axle before them belong to its group. */
    public static final double GROUP_SPACING = 2.1;

    /** The Austroads 94 class codes, classes 1 to 12. */
    private static final String[] CODES = {"SV", "SVT", "TB2", "TB3", "T4", "ART3", "ART4", "ART5", "ART6", "BD", "DRT", "TRT"};

    /** The class's code (1 SV short vehicle ... 12 TRT triple road train); "" for any other class. */
    public String getVehicleCode(int vehClass) {
        return vehClass >= 1 && vehClass <= 12 ? CODES[vehClass - 1] : "";
    }

    /** 0 bicycle or motorcycle (class 14), 1 car (classes 1-2), 2 truck (3-12), 3 error (any other). */
    public int isCarTruckError(int vehClass) {
        if (vehClass == 14) return 0;
        if (vehClass == 1 || vehClass == 2) return 1;
        return vehClass >= 3 && vehClass <= 12 ? 2 : 3;
    }

    /** Groups the axles by spacing; the steer axle always stands alone. */
    public void reGroup(Vehicle v) {
        boolean[] starts = new boolean[v.numberOfAxles()];
        for (int i = 0; i < starts.length; i++)
            starts[i] = i <= 1 || v.getAxle(i).getSpacing() >= GROUP_SPACING;
        v.setGroups(starts);
    }
}
