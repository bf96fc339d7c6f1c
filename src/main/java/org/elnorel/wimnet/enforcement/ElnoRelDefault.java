/*
 * Flags each axle group whose mass is over a fixed limit chosen by its group type code, and adds
 * those limits up into a gross limit. MeasureVehicle adds one failed ElnoRelDefaultClassification
 * for each overloaded group. grossMassLimit gives the divisor for the officer's
 * fraction-legally-loaded ratio. Both methods use massLimit and the static limit fields, and they
 * skip groups of unknown type without any message.
 */
package org.elnorel.wimnet.enforcement;

import com.deus.wim.enforcement.EnforcementException;
import com.wellalin.traffic.common.AxleGroup;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.VehicleClassification;
import com.wellalin.traffic.common.VehicleClassificationSuperType;
import com.wellalin.traffic.filters.VehicleClassifier;

/**
 * Checks each axle group of a vehicle against the ElnoRel default mass limits.
 */
public final class ElnoRelDefault extends VehicleClassifier {
	
	public ElnoRelDefault() {
		super();
		super.setNameDescription(1, "ElnoRel Default", "ElnoRel Default");
		vehClasses[0] = super.createVC("Error", VehicleClassificationSuperType.error,
														2.0, 0, 100,0,100);
	}
	
	public int getNumberOfClasses() {
		return 1;
	}
	
	/**
	 * Always returns class 0, the single "Error" class; the real checks run in MeasureVehicle, not
	 * here.
	 */
	public int getVehicleClass(Vehicle aVehicle)	throws Exception {
        return 0;
	}
	
	public Object getVehicleClassProperty(int vehClass, VehicleClassification.VehClassSchemeProperty property) {
        return vehClasses[0].get(property);
	}

	public static void MeasureVehicle(Vehicle aVehicle) {
		if (aVehicle == null) return;
        double vMass;

        for (int i=0; i<aVehicle.numberOfGroups(); i++) {
            vMass = aVehicle.getGroup(i).getMass();
            try {
                // The test is strictly greater, so a mass equal to the limit passes. massLimit
                // throws for an unknown type, and the empty catch skips that group.
                if ( vMass > massLimit(aVehicle.getGroup(i)) ) {
                    addClassification(aVehicle, i);
                }
            } catch (EnforcementException ex) {}
        }
	}

    /**
     * Returns 0 for null. A vehicle with no groups, or with only groups of unknown type, also
     * gives 0.
     */
    public static double grossMassLimit(Vehicle aVehicle) {
        if (aVehicle == null)
            return 0;

        double vMass = 0;

        for (int i=0; i<aVehicle.numberOfGroups(); i++) {
            try {
                vMass += massLimit(aVehicle.getGroup(i));
            } catch (EnforcementException ex) {}
        }

        return vMass;
    }

    // Mass limit by axle group type code
    private static double massLimit(AxleGroup aGroup) throws EnforcementException {
        switch (aGroup.getAxleGroupType()) {
        case 110: return SINGLE_STEER_MASS;
        case 121: return SINGLE_DUAL_MASS;
        case 210 :
            // Type 210 without load sharing gets one more than with it: 11.0 instead of 10.0.
            return (aGroup.getLoadSharing()?TANDEM_SINGLE_STEER_MASS:TANDEM_SINGLE_STEER_MASS+1.0);
        case 211: return TANDEM_SINGLE_NONSTEER_MASS;
        case 221: return TANDEM_DUAL_MASS;
        case 311: return TRI_SINGLE_MASS;
        case 321: return TRI_DUAL_MASS;
        case 411: return QUAD_SINGLE_MASS;
        case 421: return QUAD_DUAL_MASS;
        default:
            throw new EnforcementException("Unknown axle group type");
        }
    }


    /**
     * These are non-final statics read on each massLimit call, so changing one changes every check
     * that follows.
     */
    static double SINGLE_STEER_MASS = 6.5;
    static double SINGLE_DUAL_MASS = 9.0;
    static double TANDEM_SINGLE_STEER_MASS = 10.0;
    static double TANDEM_SINGLE_NONSTEER_MASS = 9.0;
    static double TANDEM_DUAL_MASS = 16.5;
    static double TRI_SINGLE_MASS = 20.0;
    static double TRI_DUAL_MASS = 20.0;
    static double QUAD_SINGLE_MASS = 25.0;
    static double QUAD_DUAL_MASS = 25.0;

	private static void addClassification(Vehicle aVehicle, int aGroup) {
		// Group numbers in the name start at 1: group index 0 is named "Overloaded group : 1".
		ElnoRelDefaultClassification vClass = new ElnoRelDefaultClassification("Overloaded group : " + (aGroup+1));
		vClass.setPassed(false);
		aVehicle.getClassificationList().addClassification(vClass);
	}
}
