/*
 * Reads two link flow numbers for a station from its LRS ids: link 1 from compass direction 1 with
 * 3 as fallback, and link 2 from 5 with 7 as fallback.
 */
package gov.elnorel.traffic;

import com.wellalin.traffic.common.TrafficMonitoringStation;

public class HomogeneousFlowNumber {

	private int value;

	public int asInt() {  return value; }

	public boolean hasValue() {
		return value > 0 ;
	}
	
	public static HomogeneousFlowNumber[] fromStation(TrafficMonitoringStation station) {
		HomogeneousFlowNumber[] result = new HomogeneousFlowNumber[2];
		
		//Link 1			
		result[0] = new HomogeneousFlowNumber();
		result[0].value = getHF(station, 1);
		if (!result[0].hasValue()) 
			result[0].value = getHF(station, 3);

		//Link 2			
		result[1] = new HomogeneousFlowNumber();
		result[1].value = getHF(station, 5);
		if (!result[1].hasValue()) 
			result[1].value = getHF(station, 7);
		
		return result;
	}

	private static int getHF(TrafficMonitoringStation station, int compassDir) {
		// Any failure, such as a missing or non-numeric id, yields 0; because hasValue needs a
		// positive number, an id of 0 or below also triggers the fallback.
		try {
			return Integer.parseInt( station.getLRS().getLRSId(compassDir) );
		} catch (Exception e) {
			return 0; 
		}
	}
}
