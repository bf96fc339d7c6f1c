package org.elnorel.wimnet.enforcement;

import com.wellalin.traffic.common.Axle;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.VehicleClassification;
import com.wellalin.traffic.common.VehicleClassificationSuperType;
import com.wellalin.traffic.filters.VehicleClassifier;

/**
 * Reports one "Error" class only. The actual checks are in the static MeasureVehicle.
 */
public class ElnoRel3AxleTruck4AxleDog extends VehicleClassifier {

	public ElnoRel3AxleTruck4AxleDog() {
		super();
		super.setNameDescription(1, "ElnoRel 3 Axle Truck 4 Axle Dog", "ElnoRel 3 Axle Truck 4 Axle Dog");
		vehClasses[0] = super.createVC("Error", VehicleClassificationSuperType.error,
														2.0, 0, 100,0,100);
	}

	public int getNumberOfClasses() {
		return 1;
	}
	
	public int getVehicleClass(Vehicle aVehicle)	throws Exception {
        return 0;
	}
	
	public Object getVehicleClassProperty(int vehClass, VehicleClassification.VehClassSchemeProperty property) {
        return vehClasses[0].get(property);
	}

    /**
     * Applies only to a two-segment vehicle: segment type 20 with 3 axles, then type 50 with 4
     * axles. Any other vehicle, or null, is left unchanged.
     */
    public static void MeasureVehicle(Vehicle aVehicle) {
		if (aVehicle == null) return;
        if (aVehicle.numberOfSegments() == 2)
            if (aVehicle.getSegment(0).getSegmentType() == 20) // Truck
                if (aVehicle.getSegment(1).getSegmentType() == 50) // Four Axle Dog Trailer
                    if ((aVehicle.getSegment(0).numberOfAxles() == 3) &&(aVehicle.getSegment(1).numberOfAxles() == 4)) {
                        measureForGroups(aVehicle);
                        measureSegments(aVehicle);
                        measureMassDimensionRelation(aVehicle);
                    }
    }

	private static void measureForGroups(Vehicle aVehicle) {
		// Empty Here
	}

	private static void measureSegments(Vehicle aVehicle) {
		// Measure Trailer Mass vs "Truck" Mass
		double vTrailer = aVehicle.getSegment(1).getSegmentMass();
		double vTruck = aVehicle.getSegment(0).getSegmentMass();
		// An equal mass passes. Only a strictly heavier trailer is flagged.
		if (vTrailer > vTruck)
			addClassification(aVehicle, "Trailer (" + vTrailer + ") heavier than truck (" + vTruck + ")");
	}

	/**
	 * Checks each pair of the first four groups (6 spans). Each span runs from the first axle of
	 * one group to the last axle of a later group. Assumes at least four groups. An exception from
	 * massOfSection stops all remaining pairs.
	 */
	private static void measureMassDimensionRelation(Vehicle aVehicle) {
        int vStartAxleGroup, vEndAxleGroup;
		double vSpacing;
		double vCompareMass;
		Axle FirstAxle;
		Axle SecondAxle;
		for (vStartAxleGroup=0; vStartAxleGroup<4; vStartAxleGroup++) {
			for (vEndAxleGroup = vStartAxleGroup+1; vEndAxleGroup<4; vEndAxleGroup++) {
				// Get Compare Mass
				FirstAxle = aVehicle.getGroup(vStartAxleGroup).getAxle(0);
				SecondAxle = aVehicle.getGroup(vEndAxleGroup).getLastAxle();
				vSpacing = aVehicle.distanceBetweenAxles(FirstAxle,SecondAxle);
				try {
					vCompareMass = aVehicle.massOfSection(aVehicle.axleIndex(FirstAxle),aVehicle.axleIndex(SecondAxle));
				} catch (Exception ex) {
					ex.printStackTrace();
					return;
				}

				if (vCompareMass > MassLimit(vSpacing)) {
					// Add Limit Violation
					try {
						addClassification(aVehicle, "Overload violation between " + (aVehicle.axleIndex(FirstAxle)+1) + " and " + (aVehicle.axleIndex(SecondAxle)+1) +
							" Spacing = " + vSpacing + " Mass = " + vCompareMass + " Limit = " + MassLimit(vSpacing));
					} catch (Exception ex) {
						System.out.println("Error setting summary : ElnoRel3AxleTruck4AxleDogClassification");
					}

				}
			}
		}
		
		
	}
	
	// Used by both measure methods
	private static void addClassification(Vehicle aVehicle, String name) {
		ElnoRel3AxleTruck4AxleDogClassification vClass = new ElnoRel3AxleTruck4AxleDogClassification(name);
		vClass.setPassed(false);
		aVehicle.getClassificationList().addClassification(vClass);
	}
	
	/**
	 * Any span shorter than 3.5 gets a limit of 0, so any positive mass on it is flagged. Bin tops
	 * start at 3.7 and step +0.2, +0.1, +0.2 in turn, each bin adding 0.5. For example, up to 3.7
	 * gives 23.0, 3.9 gives 23.5, 4.0 gives 24.0 and 4.2 gives 24.5. A span past the last bin top
	 * (about 13.5) keeps the last bin's 52.5.
	 */
	private static double MassLimit(double AxleDistance) {
		// Note - comparing double without allowing for rounding errors
		if (AxleDistance < 3.5) return 0;
		int j = 1;
		double vDistanceBinTop = 3.7;
		for (int i=0; i<60; i++) {
			if (vDistanceBinTop >= AxleDistance) {
				return 23.0 + (i * 0.5);
			}
			if (j == 2) {
				vDistanceBinTop += 0.1;
			} else {
				vDistanceBinTop += 0.2;
			}

			if (++j > 3)
				j = 1;
		}
		return 52.5;
	}

}
