/*
 * Classifies a vehicle by matching its exact axle count per group against fixed layouts in order,
 * returning the first match and adding one to that class's counter. Unmatched vehicles get
 * getUnclassified and are not counted. The constructor fills eight class entries, with index 0
 * being the undefined class, and getVehicleDescription and getVehicleClassProperty read these
 * entries. Counters build up across all calls and are read through getCountOfClass.
 */
package org.elnorel.wimnet.reports;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.VehicleClassification;
import com.wellalin.traffic.common.VehicleClassificationSuperType;
import com.wellalin.traffic.filters.VehicleClassifier;

/**
 * Classifies vehicles into eight targeted overload classes by their axle group
 * configuration and counts the vehicles assigned to each class.
 */
public class ElnoRelVehOverloadClassFilter extends VehicleClassifier {


	public ElnoRelVehOverloadClassFilter ()
	{
		super.setNameDescription(8,"ElnoRel Veh Overload Class Filter","8 classes of targeted vehicle types");

		//Initialise the vehClasses array 
		vehClasses[0] = super.createVC ("Undefined", VehicleClassificationSuperType.error, 2.0,0,100, 0,100);
		vehClasses[1] = super.createVC ("Rigid 11", VehicleClassificationSuperType.single_unit_trucks, 2.0,2, 2 ,2,10);
		vehClasses[2] = super.createVC ("Rigid 12", VehicleClassificationSuperType.single_unit_trucks, 3.0,3, 3, 2,10);
		vehClasses[3] = super.createVC ("123 or 1212", VehicleClassificationSuperType.combination_trucks , 6.0,6,6, 4,50);
		vehClasses[4] = super.createVC ("1222 Sand Tipper", VehicleClassificationSuperType.combination_trucks , 7.0,7,7, 4,50);
		vehClasses[5] = super.createVC ("1223 or 1232 or 1222", VehicleClassificationSuperType.combination_trucks , 7.6,7,8, 4,50);
		vehClasses[6] = super.createVC ("1233", VehicleClassificationSuperType.combination_trucks , 9.0,9,9, 4,50);
		vehClasses[7] = super.createVC ("12222 B-Triple", VehicleClassificationSuperType.combination_trucks  , 9.0,9,9,4,50);
	}

	public String getVehicleDescription(int vehclass)
	{
		// Only the upper bound is checked, so a negative class throws.
		if (vehclass < vehClasses.length)
			return vehClasses[vehclass].getName();
		else
			return "Undefined class :" + vehclass;
	}

	public int getNumberOfClasses() { return vehClasses.length; }

	/**
	 * One counter per class index 0 to 7; getVehicleClass never increments index 0.
	 */
	private int [] vehiclesCounted = {0,0,0,0,0,0,0,0}  ;

	public int getCountOfClass(int vehclass) { return this.vehiclesCounted[vehclass]; }

	/**
	 * Returns its argument so a branch can count and return in one step.
	 */
	private int countMe (int i)
	{
		this.vehiclesCounted[i] += 1;
		return i;
	}

	public int getVehicleClass (Vehicle vehicle) throws Exception
	{
		if (hasConfiguration( new int [] {1,1} , vehicle))
		{
			return countMe(1);
		}
		else if (hasConfiguration( new int [] {1,2} , vehicle))
		{
			return countMe(2);
		}
		else if (hasConfiguration( new int [] {1,2,3} , vehicle))
		{
			// Both the 1,2,3 and 1,2,1,2 layouts map to class 3.
			return countMe(3);
		}
		else if (hasConfiguration( new int [] {1,2,1,2} , vehicle))
		{
			return countMe(3);
		}
		else if (hasConfiguration( new int [] {1,2,2,2} , vehicle))
		{
			// The 1,2,2,2 layout splits on the last group's spacing: a spacing of 3.5 gives class
			// 4, and 3.6 gives class 5.
			if (vehicle.getGroup(3).getSpacing() <= 3.5)
				return countMe(4);
			else
				return countMe(5);
		}
		else if (hasConfiguration( new int [] {1,2,2,3} , vehicle))
		{
			return countMe(5);
		}
		else if (hasConfiguration( new int [] {1,2,3,2} , vehicle))
		{
			return countMe(5);
		}
		else if (hasConfiguration( new int [] {1,2,3,3} , vehicle))
		{
			return countMe(6);
		}
		else if (hasConfiguration( new int [] {1,2,2,2,2} , vehicle))
		{
			return countMe(7);
		}
		else
			return getUnclassified();
	}

	// true if the vehicle has exactly these axle counts per group, in order
	private boolean hasConfiguration(int [] axlesInGroup, Vehicle vehicle)
	{
		// Checking the group count first keeps the loop from asking for a group the vehicle lacks,
		// and it stops a 1,2 pattern from matching a 1,2,3 vehicle.
		if (axlesInGroup.length != vehicle.numberOfGroups())
			return false;

		for (int i=0 ; i<axlesInGroup.length ; i++)
		{
			if (vehicle.getGroup(i).numberOfAxles() != axlesInGroup[i])
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * prop is not used; the whole class entry is returned, or null past the end.
	 */
	public Object getVehicleClassProperty(int vehClass, VehicleClassification.VehClassSchemeProperty prop) {
		if (vehClass < vehClasses.length)
			return vehClasses[vehClass];
		else
			return null;
	}

}
