/*
 * Holds one parsed row and turns it into a two-axle Vehicle, storing the wind and temperature
 * readings in vehicle fields.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;

import java.text.SimpleDateFormat;

class WindFileRec {
	private static SimpleDateFormat sdfDate = TimeUtils.simpleDateFormat("dd-MMM-yyyy");
	private static SimpleDateFormat sdfTime = TimeUtils.simpleDateFormat("HH:mm:ss");
	
	public String Date;
	public String Time;
	public int Wind_1;
	public int Wind_2;
	public int Wind_dir;
	public int Air_temp;
	public int Deck_temp;
	
	public long getTime() throws Exception {
		long result = sdfDate.parse(Date).getTime();
		// The last three characters are dropped for the HH:mm:ss parse and the last two are read
		// as hundredths, so "12:30:45.67" gives 12:30:45 plus 670 ms.
		result += sdfTime.parse( Time.substring(0, Time.length()-3) ).getTime();
		int hundredths = Integer.parseInt(Time.substring(Time.length()-2));
		result += hundredths * 10;
		return result;		
	}
	
	public Vehicle toVehicle() throws Exception {
		Vehicle result = new Vehicle(2);
		result.setTime(getTime());
		result.setSpeed(Wind_1);
		result.setTemperatureAir(Air_temp);
		result.setTemperatureSurface(Deck_temp);
		// Readings are scaled into vehicle fields: a Wind_dir of 270 becomes axle mass 0.27, and
		// an Air_temp of 215 becomes spacing 21.5.
		result.getAxle(0).setMass(Wind_2 / 1000.0);
		result.getAxle(1).setMass(Wind_dir / 1000.0);
		result.getAxle(1).setSpacing(Air_temp / 10.0);
		result.setLength(Deck_temp / 10.0);
		result.setVehicleClass(1, 0, false);
		return result;
	}

}
