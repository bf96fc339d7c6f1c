/*
 * Holds one individual vehicle's measured values for an IND file of an IND survey; DATE_TIME gives
 * its time.
 */
package gov.elnorel.tis;

public class TIS_PV_Rec extends TIS_DataRecord {
	
	public long DATE_TIME;
	
	public int CLASS;
	public int LANE;
	public double SPEED;
	public double WHEELBASE;
	public double HEADWAY;
	public double GAP;

	public int AXLE;
	public int AXLE_GROUPING;
	public double RHO;
	public String VEHICLE;
	public char DIRECTION;
	
	public TIS_PV_Rec() {
		super(TIS_FileTypes.IND, TIS_SurveyType.IND);
	}

	public long getTime() { return DATE_TIME; }
}
