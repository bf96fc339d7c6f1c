/*
 * Holds one free-text note for a NOTES file, for an IND survey by default; DATETIME gives its
 * time.
 */
package gov.elnorel.tis;

public class TIS_NOTES_IND_Rec extends TIS_DataRecord {
	
	public int SAMPLE;
	
	public int DESTIN_LEG;
	public long DATETIME;
	public String NOTE_COMMENT;
	
	public TIS_NOTES_IND_Rec() {
		this(TIS_SurveyType.IND);
	}
	
	public TIS_NOTES_IND_Rec(TIS_SurveyType st) {
		super(TIS_FileTypes.NOTES, st);
	}

	public long getTime() { return DATETIME; }
	
	


}
