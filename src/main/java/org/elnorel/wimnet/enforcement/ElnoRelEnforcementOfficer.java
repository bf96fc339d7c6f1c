package org.elnorel.wimnet.enforcement;

import com.deus.wim.enforcement.EnforcementOfficer;
import com.wellalin.traffic.common.Vehicle;

/**
 * Runs the ElnoRel enforcement checks on a vehicle.
 */

public class ElnoRelEnforcementOfficer implements EnforcementOfficer {
    
    public ElnoRelEnforcementOfficer() {
    }
    
    /**
     * Results accumulate on the vehicle, so a repeat run duplicates them unless
     * clearClassifications is called first.
     */
    public void ClassifyVehicle(Vehicle aVehicle) {
        ElnoRelDefault.MeasureVehicle(aVehicle);
        ElnoRel3AxleTruck4AxleDog.MeasureVehicle(aVehicle);
    }
    
    
    public void clearClassifications(Vehicle aVehicle) {
        // Make sure ALL our vehicle classifications are removed before measuring
        for (int i = aVehicle.getClassificationList().size()-1; i>-1; i--) {
            if ((aVehicle.getClassificationList().getClassification(i) instanceof ElnoRelDefaultClassification) ||
            		(aVehicle.getClassificationList().getClassification(i) instanceof ElnoRel3AxleTruck4AxleDogClassification))
                        aVehicle.getClassificationList().remove(i);
        }
    }

    /** Gets the ratio of the vehicle's gross mass to the sum of the mass limits
     * of its axle groups.
     */
    public static double fractionLegallyLoaded(Vehicle aVehicle) {
        // When grossMassLimit is 0, the double division gives Infinity or NaN, not an exception.
        return aVehicle.grossMass() / ElnoRelDefault.grossMassLimit(aVehicle);
    }

    public String getSchemeName() {
        return "ElnoRel";
    }
    
}
