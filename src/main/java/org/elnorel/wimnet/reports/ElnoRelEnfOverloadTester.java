/*
 * Counts every vehicle given to doFilter and logs each vehicle of class above zero into up to two
 * of twelve lists: bins 0 to 8 for a gross mass or wheelbase at or over a limit, and bins 9 to 11
 * for speed bands above the reporting limit. setSpeedLimit must be called before filtering,
 * because until then the upper speed limit is zero and any positive speed gets no speed bin.
 * doFilter returns false for every vehicle, and results are read from loggedVehicles.
 */
package org.elnorel.wimnet.reports;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleFilter;

/**
 * This class tests vehicles and logs all occurances of vehicles that violate speed, gross mass or wheelbase limits.
 * 
 * It gathers vehicles into bins based on both violation class and speed.
 */
public class ElnoRelEnfOverloadTester extends VehicleFilter{

	/**
	 * Twelve lists indexed directly by bin number, each capped at maxVehicles.
	 */
	private VehicleListArrayFilter vehicleclasses; 
	private double repSpeedLimit = 0;
	private double wheelbaseLimit = 0;
	private double upperSpeedLimit;
	/**
	 * Offsets added to repSpeedLimit to give the lower edges of speed bins 9, 10 and 11.
	 */
	private double [] speedMarkers = new double[3];
	private int totalVehicles = 0;
	public int[] violationToClassMap =
		{
		1, 2, 3, 3, 4, 5, 6, 6,	7
	};

	public ElnoRelEnfOverloadTester(int maxVehicles) {
		vehicleclasses = new VehicleListArrayFilter(12, maxVehicles);
	}

	public void setWheelbaseLimit(double value) {
		wheelbaseLimit = value;
	}

	public double getWheelbaseLimit() {
		return wheelbaseLimit;
	}

	public int getTotalVehicles() {
		return this.totalVehicles;
	}

	public int getNumberOfBins() {
		return 12;
	}
	
	public VehicleListArrayFilter loggedVehicles() {
		return vehicleclasses;
	}
	public void setSpeedLimit (double speedLimit, double aValue1, double aValue2, double aValue3, double qaSpeedLimit)
	{
		repSpeedLimit = speedLimit;
		speedMarkers[0] = aValue1;
		speedMarkers[1] = aValue2;
		speedMarkers[2] = aValue3;
		upperSpeedLimit = qaSpeedLimit;
	}

	public double getSpeedLimit()
	{
		return repSpeedLimit ;
	}

	public double getSpeedMarker(int i)
	{
		return this.speedMarkers [i] ;
	}



	// returns the mass or wheelbase violation bin (0 to 8), or -1 if none
	private int getMassLengthViolationBin(Vehicle vehicle) {
		// Classes 3 and 6 test the higher limit first, so a vehicle over both limits lands only in
		// the higher bin. For example, a class 3 vehicle of 47.0 misses 47.5 but reaches 46.5,
		// giving bin 2. Class 7 is judged on wheelbase instead of mass.
		switch (vehicle.getVehicleClass()) {
		case 1:
			if (vehicle.grossMass() >= getEnforcementClassLimit(0)) {
				return 0;
			}
			break;
		case 2:
			if (vehicle.grossMass() >= getEnforcementClassLimit(1)) {
				return 1;
			}
			break;
		case 3:
			if (vehicle.grossMass() >= getEnforcementClassLimit(3)) {
				return 3;
			} else if (vehicle.grossMass() >= getEnforcementClassLimit(2)) {
				return 2;
			}
			break;
		case 4:
			if (vehicle.grossMass() >= getEnforcementClassLimit(4)) { 
				return 4;
			}
			break;
		case 5:
			if (vehicle.grossMass() >= getEnforcementClassLimit(5)) {
				return 5;
			}
			break;
		case 6:
			if (vehicle.grossMass() >= getEnforcementClassLimit(7)) {
				return 7;
			} else if (vehicle.grossMass() >= getEnforcementClassLimit(6)) {
				return 6;
			}
			break;
		case 7:
			if (vehicle.wheelBase() >= this.wheelbaseLimit) {
				return 8;
			}
			break;
		default:
			return -1;
		}
		return -1;
	}

	// returns the speed violation bin (9 to 11), or -1 if none or above the upper speed limit
	private int getSpeedViolationBin(Vehicle vehicle) {
		 
		// With limit 80, markers 10, 20 and 30, and upper limit 150, a speed of 105 misses 110 but
		// reaches 100, giving bin 10, while 155 gets no bin.
		if (vehicle.getSpeed() > upperSpeedLimit) {
			 return -1; 
		} else if (vehicle.getSpeed() >= repSpeedLimit + getSpeedMarker(2)) {
			return 11;
		} else if (vehicle.getSpeed() >= repSpeedLimit + getSpeedMarker(1)) {
			return 10;
		} else if (vehicle.getSpeed() >= repSpeedLimit + getSpeedMarker(0)) {
			return 9;
		} else {
			return -1;
		}

	}

	public boolean doFilter(Vehicle vehicle) throws Exception {
		totalVehicles++;
		if (vehicle.getVehicleClass() > 0) {
			int bin;

			// Both checks run independently, so one vehicle can appear in both a mass or wheelbase
			// list and a speed list.
			bin = this.getMassLengthViolationBin(vehicle);
			if (bin != -1) {
				loggedVehicles().getVehicleList(bin).add(vehicle);
			}

			bin = getSpeedViolationBin(vehicle);
			if (bin != -1) {
				loggedVehicles().getVehicleList(bin).add(vehicle); 
			}
		}
		return false;
	}

	/**
	 * Keyed by violation bin, not vehicle class; any other bin, including 8, returns 0.
	 */
	public double getEnforcementClassLimit(int violationbin) {
		switch (violationbin) {
		case 0:
			return 16.5;
		case 1:
			return 24.75;
		case 2:
			return 46.5;
		case 3: 
			return 47.5;
		case 4:
			return 52.5;
		case 5:
			return 62.0;
		case 6:
			return 70;
		case 7:
			return 75;
		}
		return 0;
	}

 
}
