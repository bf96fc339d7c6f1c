// Stand-in for the host product's EnforcementOfficer: only the members this project calls.
package com.deus.wim.enforcement;

import com.wellalin.traffic.common.Vehicle;

/** An enforcement scheme: its checks add classifications to the vehicle's classification list. */
public interface EnforcementOfficer {

    void ClassifyVehicle(Vehicle v);

    void clearClassifications(Vehicle v);

    String getSchemeName();
}
