/*
 * Holds a SURVEY file's site details, such as lanes and speed limit, for an IND survey by default.
 */
package gov.elnorel.tis;

public class TIS_SURVEY_IND_Rec extends TIS_DataRecord {
	
	public int DESTIN_LEG;
	public int SPEED_LIMIT;
	public int NB_EXCLUSIVE_LANES;
	public int NB_SHARED_LANES;
	public String DS_METHOD;
	public String SOFTWARE_FIRMWARE;
	public int NB_TOTAL_LANES;
	
	public TIS_SURVEY_IND_Rec() {
		this(TIS_SurveyType.IND);
	}
	
	public TIS_SURVEY_IND_Rec(TIS_SurveyType st) {
		super(TIS_FileTypes.SURVEY, st);
	}

	/**
	 * Always 0, since the record has no date field.
	 */
	public long getTime() { return 0; }
	
	


}
