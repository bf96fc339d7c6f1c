// Stand-in for the host product's MetrocountVehicleRec: only the members this project calls.
package com.wellalin.traffic.codecs.metrocount;

import com.wellalin.traffic.common.Vehicle;

public class MetrocountVehicleRec {

    /**
     * The detection quality (RHO, 0 to 1) from the vehicle's status code, which holds it in
     * percent; 0 means not reported and counts as a clean detection.
     */
    public static double convertStatusCodeToRho(Vehicle v) {
        int status = v.getVendorstatus();
        return status <= 0 || status > 100 ? 1.0 : status / 100.0;
    }
}
