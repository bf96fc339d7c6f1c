/*
 * Assigns each vehicle one of six classes from its axle-group layout, writes that class and the
 * class's legal mass onto the vehicle, tallies the class, and passes the vehicle only when its
 * gross mass reaches that legal mass. Any exception inside doFilter, including the one for an
 * unmatched layout, is caught, and the vehicle is rejected without being tallied.
 */
package org.elnorel.wimnet.reports;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleFilter;

/**
 * This sorts and assigns a vehicle to the relevant ElnoRel class 1 to 6.
 * A vehicle passes the filter if its gross mass reaches the ElnoRel limit of its class.
 * Vehicles that match no class are rejected.
*/
public class ElnoRelIndVehOverloadByClassFilter extends VehicleFilter {

	/**
	 * The tally for class n sits at index n - 1.
	 */
	private int[] totalVehicleCount = {0, 0, 0, 0, 0, 0};
	
	public int getClassCount(int index) {
		return totalVehicleCount[index];
	}

	public boolean doFilter (Vehicle vehicle) throws Exception
	{
		
		try
		{

			int vehclass = this.getElnoRelEnforcementClass(vehicle);
			vehicle.setVehicleClass(vehclass);
			// Tallied before the mass test, so the counts include vehicles that pass and vehicles
			// that fail.
			totalVehicleCount[vehclass-1] += 1;
			vehicle.setLegalMass(this.getElnoRelLegalLimitOfInterest(vehclass));

			if (vehicle.grossMass() >= vehicle.getLegalMass())
			{
				return true;
			}
		
		}
		catch (Exception ex)
		{
			// unclassifiable vehicles are rejected
		}
		
		return false;
	}

	/**
	 * These limits equal the tester's limits for bins 0, 1, 3, 4, 5 and 6.
	 */
	public double  getElnoRelLegalLimitOfInterest (int vehclass) throws Exception 
	{
		switch (vehclass)
		{
			case 1 : return 16.5;
			case 2 : return 24.75;
			case 3 : return 47.5;
			case 4 : return 52.5;
			case 5 : return 62.0;
			case 6 : return 70.0;
			default: throw new Exception ("Undefined class :" + vehclass);
		}
	}
	
	public String  getElnoRelClassTitle (int vehclass) throws Exception 
	{
		switch (vehclass)
		{
			case 1 : return "Rigid \"11\"";
			case 2 : return "Rigid \"12\"";
			case 3 : return "\"123 or 1212\"";
			case 4 : return "\"1222\" Sand Tipper";
			case 5 : return "\"1223 or 1232 or 1222\"";
			case 6 : return "\"1233\"";
			default: throw new Exception ("Undefined class :" + vehclass);
		}
	}
	
	
	
	/**
	 * Rules run in order and the first match wins. Any six-axle vehicle becomes class 3 before the
	 * four-group rules are tried, and a 1,2,2,2 layout meets class 4 before the wider class 5
	 * test.
	 */
	private int  getElnoRelEnforcementClass (Vehicle vehicle) throws Exception  
	{
		if (vehicle.numberOfGroups() == 2 && vehicle.getGroup(1).numberOfAxles() == 1)
			return 1;
		if (vehicle.numberOfGroups() == 2 && vehicle.getGroup(0).numberOfAxles() == 1 && vehicle.getGroup(1).numberOfAxles() == 2)
			return 2;
		if (vehicle.numberOfAxles() == 6 )
			return 3;
		if (vehicle.numberOfGroups() == 4 && vehicle.getGroup(1).numberOfAxles() == 2 && vehicle.getGroup(2).numberOfAxles() == 2		&& vehicle.getGroup(3).numberOfAxles() == 2	)
			return 4;
		if (vehicle.numberOfGroups() == 4 && (vehicle.getGroup(2).numberOfAxles() == 2 || vehicle.getGroup(3).numberOfAxles() == 2))
			return 5;			
		if (vehicle.numberOfGroups() == 4 && vehicle.getGroup(2).numberOfAxles() == 3 && vehicle.getGroup(3).numberOfAxles() == 3)
			return 6;

		throw new Exception ("Undefined class");
	}

}
