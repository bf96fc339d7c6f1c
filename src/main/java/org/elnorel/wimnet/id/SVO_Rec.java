/*
 * Holds one SVO period for a site: up to 8 lanes, each with direction, speed, occupancy and
 * volume, plus 8-character detector and station alarm fields. add, join and scale combine or
 * rescale records. Speed is combined as SumOfSpeeds over total volume, while volume is summed or
 * scaled.
 */
package org.elnorel.wimnet.id;

import com.wellalin.traffic.common.VSOTrafficFlowCount;

public class SVO_Rec extends ID_Rec {
	
	public SVO_Rec () {
		super ();
		// All 8 lane slots and alarm characters are set up whatever numberOfLanes is, so a reader
		// may fill any lane index below 8.
		for (int i=0;i<8;i++) {
			lanes [i] = new SVO_Lane_Rec();
			Detector_Alarm [i] = ' ';
			Station_Alarm [i] = ' ';		
		}
	}
	
	public final char [] Detector_Alarm = new char [8];
	public final char [] Station_Alarm = new char [8];
	public final SVO_Lane_Rec [] lanes = new SVO_Lane_Rec [8];

	/**
	 * Adds a lane direction to the inherited flow counts.
	 */
	static class SVO_Lane_Rec extends VSOTrafficFlowCount {
		int Direction;
	}

	@Override
	public int getVolume() {
		int result = 0;
		for (int i=0;i<super.numberOfLanes;i++) {
			result += this.lanes [i].Volume;
		}
		return result;
	}

	@Override
	public void add(ID_Rec value) throws Exception {
		// The lane count comes from the added record, and this.numberOfLanes is left unchanged.
		// Occupancy is not combined. Speed becomes the combined SumOfSpeeds over the total volume.
		// A lane with no vehicles in either record keeps its old speed.
		final int N = value.numberOfLanes;
		numSecs += value.numSecs;
		SVO_Rec svo = (SVO_Rec) value;
		for (int lane = 0;lane < N; lane++) {
			this.lanes [lane].Direction = svo.lanes [lane].Direction;
			final int totalVol = this.lanes [lane].Volume + svo.lanes [lane].Volume;
			if (totalVol > 0) {
				this.lanes[lane].SpeedKph = (this.lanes [lane].SumOfSpeeds() + svo.lanes [lane].SumOfSpeeds()) / totalVol;
			}
			this.lanes[lane].Volume = totalVol;
		}
	}
	
	@Override
	public ID_Rec join(ID_Rec[] rec) throws Exception {
		if (rec.length==0) return null;
		SVO_Rec result = new SVO_Rec();
		result.setTime (rec [0].getTime ()); //replace previous time
		result.siteId = rec[0].siteId;
		result.numSecs = rec[0].numSecs;
		result.numberOfLanes = rec[0].numberOfLanes;
		// Volume and SumOfSpeeds are summed across all records, but occupancy is summed only from
		// lanes that report it.
		for (int recId=0;recId<rec.length;recId++) {
			SVO_Rec svo = (SVO_Rec) rec[recId];
			for (int lane=0;lane<result.numberOfLanes;lane++) {
				result.lanes[lane].Direction = svo.lanes [lane].Direction;
				result.lanes[lane].Volume += svo.lanes [lane].Volume;
				result.lanes[lane].SpeedKph += svo.lanes [lane].SumOfSpeeds();
				if (svo.lanes[lane].hasOccupancy()) result.lanes[lane].OccupancyPct += svo.lanes [lane].OccupancyPct;
			}
		}
		
		//calc averages:
		for (int lane=0;lane<result.numberOfLanes;lane++) {
			// Averages are taken only where the volume is positive. Speed is the summed
			// SumOfSpeeds over the total volume. Occupancy is the sum divided by the number of
			// records, so 20 and 30 over two records gives 25.
			if (result.lanes[lane].Volume > 0) {
				result.lanes[lane].SpeedKph = result.lanes[lane].SpeedKph / result.lanes [lane].Volume;
				result.lanes[lane].OccupancyPct = result.lanes[lane].OccupancyPct / rec.length;
			}			
		}
		
		return result;
	}

	/**
	 * Returns a copy for the new time period; only the volume is scaled to the new period.
	 */
	@Override
	public ID_Rec scale(int newTimePeriodInSeconds) throws Exception {
		// When the period already matches, the same object comes back rather than a copy.
		if (newTimePeriodInSeconds==this.numSecs) return this;
		SVO_Rec result = new SVO_Rec();
		result.setTime (this.getTime()); //keep previous time
		result.siteId = siteId;
		result.numSecs = newTimePeriodInSeconds;
		result.numberOfLanes = this.numberOfLanes;
		for (int lane=0;lane<result.numberOfLanes;lane++) {
			result.lanes[lane].Direction = this.lanes[lane].Direction;
			result.lanes[lane].SpeedKph += this.lanes[lane].SpeedKph; 
			result.lanes[lane].OccupancyPct += this.lanes[lane].OccupancyPct;
			// Only volume is scaled, using integer arithmetic that truncates: 12 vehicles in 60
			// seconds scaled to 20 gives 12*20/60 = 4, and 10 vehicles gives 3. Speed and
			// occupancy are carried over unchanged.
			result.lanes[lane].Volume += this.lanes[lane].Volume * newTimePeriodInSeconds / numSecs;
		}
		
		return result;		
	}
}
