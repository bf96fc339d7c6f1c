/*
 * Parses fixed-width SVO lines into SVO_Rec objects and writes them back as comma-separated text.
 * convert fills a record from one line, extractSite and extractLanes read single fields by column
 * from a raw line, and toString builds the output line for a record. convert casts its argument to
 * SVO_Rec, so it must be given the record that newRec supplies.
 */
package org.elnorel.wimnet.id;

import java.util.Date;

/**
 * Reads ElnoRel SVO files
 *
 */
public class SVOFileReader extends ID_FileReader {

	public SVOFileReader() {
		super();
		super.getInfo().key = "vrid_svo";
		super.getInfo().description = "ElnoRel SVO splitter";
	}
	/*
	 * @see org.elnorel.wimnet.id.ID_FileReader#newRec()
	 */
	@Override
	public ID_Rec newRec() throws Exception {
		return new SVO_Rec();
	}

	
	/*
	 * Fixed-width line layout (0-based character positions)
	 *  18-21  = number of seconds in the period
	 *  22-28  = site id
	 *  30-31  = number of lanes
	 *  32-40  = detector alarm
	 *  41-49  = station alarm
	 *  then 16 characters per lane starting at 50:
	 *   direction, speed (kph), occupancy (%), volume
	 */
	/*
	 * @see org.elnorel.wimnet.id.ID_FileReader#convert(java.lang.String, org.elnorel.wimnet.id.ID_Rec)
	 */
	@Override
	public void convert(String line, ID_Rec svo) throws java.lang.Exception {
		SVO_Rec result = (SVO_Rec) svo;
		
			            // numSecs is read first because the time depends on it: the extracted time
			            // is moved back by the period, so a 60-second record stamped 10:01:00 is
			            // stored as 10:00:00.
			            result.numSecs = readInt (line, 18, 21);
			            result.setTime (extractTime (line) - result.numSecs * 1000);
			            result.siteId = extractSite(line);
			            result.numberOfLanes = extractLanes(line);
			            
			            // String.getChars copies positions 32 to 39 and 41 to 48, exactly the 8
			            // characters that each alarm array holds.
			            line.getChars(32, 40, result.Detector_Alarm, 0);
			            line.getChars(41, 49, result.Station_Alarm, 0);
			            
			            // Each lane's block sits 16 characters after the previous one, so lane 1
			            // starts at 66. SVO_Rec has 8 lane slots, so a lane count above 8 raises
			            // ArrayIndexOutOfBoundsException.
			            for (int i=0;i<result.numberOfLanes;i++) {
				            result.lanes [i].Direction = readInt (line, (50+i*16), 53+i*16);
				            result.lanes [i].SpeedKph = readInt (line, (54+i*16), 57+i*16);
				            result.lanes [i].OccupancyPct = readInt (line, (58+i*16), 61+i*16);
				            result.lanes [i].Volume = readInt (line, (62+i*16), 65+i*16);
			            }
	}


	/*
	 * @see org.elnorel.wimnet.id.ID_FileReader#extractSite(java.lang.String)
	 */
	@Override
	protected int extractSite(String line) throws Exception {
		return super.readInt(line, 22, 28);
	}

	/*
	 * @see org.elnorel.wimnet.id.ID_FileReader#extractLanes(java.lang.String)
	 */
	@Override
	protected int extractLanes(String line) throws Exception {
		 return super.readInt(line, 30, 31);
	}

	/*
	 * @see org.elnorel.wimnet.id.ID_FileReader#toString(org.elnorel.wimnet.id.ID_Rec)
	 */
	@Override
	public String toString(ID_Rec svo) throws Exception {
		SVO_Rec value = (SVO_Rec) svo;
		StringBuffer result = new StringBuffer();
		// The stamp is written from endTime(), not from the start time that convert stored.
		result.append(sdf.format(new Date(value.endTime())));
		result.append(',');
		pad(result, value.numSecs, 3);
		result.append(',');
		pad(result, value.siteId, 6);
		result.append(',');
		pad(result, value.numberOfLanes, 2);
						
		result.append(',');
		result.append(value.Detector_Alarm);
		result.append(',');
		result.append(value.Station_Alarm);

		// Only the first numberOfLanes lanes are written, and speed and occupancy are cast to int
		// before padding.
		for (int i=0;i<value.numberOfLanes;i++) {
			result.append(',');
			pad(result, value.lanes[i].Direction, 3);
			result.append(',');
			pad(result, (int) value.lanes[i].SpeedKph, 3);
			result.append(',');
			pad(result, (int) value.lanes[i].OccupancyPct, 3);
			result.append(',');
			pad(result, value.lanes[i].Volume, 3);
		}
		
		return result.toString();
	}
}
