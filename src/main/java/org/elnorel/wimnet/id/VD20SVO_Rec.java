/*
 * Holds one parsed line of the detector file: its date, its time and its counters. It turns the
 * date and time into epoch milliseconds, shifted back by the reader's offset, for TimedObject.
 */
package org.elnorel.wimnet.id;

import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.TimedObject;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class VD20SVO_Rec implements TimedObject {
	/**
	 * date holds year, month (1-12) and day; time holds hours, minutes and seconds.
	 */
	public final int[] date = new int[3];
	public final int[] time = new int[3];
	/**
	 * Set only by the per-site writer and stays 0 otherwise.
	 */
	public int gcChannelID;
	@Override
	public long getTime() {
		// Calendar months start at 0, so the month is shifted down by one; parent must be set for
		// the offset.
		GregorianCalendar gc = RawFmtUtils.newGregorianCalendar(date[0], date[1]-1, date[2], time[0]);
		gc.set(Calendar.MINUTE, time[1]);
		gc.set(Calendar.SECOND, time[2]);
		return gc.getTimeInMillis()-parent.offset;
	}
	public long recID;
	public long bytes;
	public double fractionComplete;
	private VD20SVO_FileReader parent;
	VD20SVO_Rec( VD20SVO_FileReader reader ) {
		this.parent = reader;
	}
	/*
	 * Detector_Id Occupancy	Volume	Speed_Sum	Speed_Obs	Configuration_Id	Available	Incident	Failed
	 */

	public int Detector_Id;
	public int Occupancy;
	public int Volume;
	public int Speed_Sum;

	public int Speed_Obs;
	public int Configuration_Id;
	public boolean Available;
	public boolean Incident;
	public boolean Failed;

	public int getSpeedAvg() {
		// Integer division truncates: a sum of 170 over 3 observations gives 56, and zero
		// observations give 0.
		return Speed_Obs > 0 ? Speed_Sum / Speed_Obs : 0;
	}

}
