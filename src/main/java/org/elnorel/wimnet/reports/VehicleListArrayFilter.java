/*
 * Holds a growable set of vehicle lists; doFilter files each vehicle in the list for its class and
 * passes every vehicle it stores.
 */
package org.elnorel.wimnet.reports;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.VehicleList;
import com.wellalin.traffic.filters.VehicleFilter;

import java.util.ArrayList;

/**
 * Stores vehicles into separate lists based on class.
 */
public class VehicleListArrayFilter extends VehicleFilter {

	private ArrayList vehicleclasses = new ArrayList();
	
	public VehicleListArrayFilter(final int listCount, final int maxVehicles) {
		
		for (int i= 0; i < listCount; i++) {
			VehicleList res = new VehicleList();
			// Lists added later through addList do not get this cap.
			res.setMaxNumberOfVehicles(maxVehicles);
			vehicleclasses.add(res);
			
		}
	}

	public boolean addList() {
		VehicleList res = new VehicleList();
		return vehicleclasses.add(res);
	}
	
	// class n is stored in list n - 1
	public boolean doFilter(final Vehicle vehicle) throws Exception {
		// Class n goes to list n - 1; class 0, or a class past the last list, throws out of
		// doFilter.
		getVehicleList(vehicle.getVehicleClass() - 1).add(vehicle);
		return true;
	}
	
	public VehicleList getVehicleList(final int index) {
		return (VehicleList) vehicleclasses.get(index);
	}

	 
}
