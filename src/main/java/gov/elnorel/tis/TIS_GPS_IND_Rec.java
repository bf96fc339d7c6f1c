/*
 * Holds one GPS reading, by default for an IND survey, in the WGS84 projection; its time is
 * READING_DATE.
 */
package gov.elnorel.tis;

import geocounts.traffic.formats.LatLongCoordinate;

public class TIS_GPS_IND_Rec extends TIS_DataRecord {
	
	public long READING_DATE;
	
	public TIS_GPS_IND_Rec() {
		this(TIS_SurveyType.IND);
	}
	
	public TIS_GPS_IND_Rec(TIS_SurveyType st) {
		super(TIS_FileTypes.GPS, st);
	}
	
	public long getTime() { return READING_DATE; }
	
	public LatLongCoordinate LATLONG = new LatLongCoordinate();
	
	public String PROJECTION = "WGS84";
	
	public double[] toLatLng()
	{
		return LATLONG.toLatLngHeight();
	}

}
