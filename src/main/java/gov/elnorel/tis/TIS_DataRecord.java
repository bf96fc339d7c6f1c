/*
 * Base for all TIS records: fixes the file type and survey type at construction and holds the
 * shared site fields, while subclasses supply the time.
 */
package gov.elnorel.tis;

import geocounts.traffic.formats.TimedObject;

public abstract class TIS_DataRecord implements TimedObject {

	public final TIS_SurveyType DATA_TYPE;

	public final TIS_FileTypes FILE_TYPE;

	public int CONTRACTOR_ID;
	public String TIS_DATA_REQUEST;
	public int SITE_XN_ROUTE;
	public int LOC_LEG;

	protected TIS_DataRecord(TIS_FileTypes ft, TIS_SurveyType dt) {
		this.FILE_TYPE = ft;
		this.DATA_TYPE = dt;
	}

	/**
	 * CONTRACTOR_ID and the final type fields are not copied.
	 */
	public void copyFrom(TIS_DataRecord other) {
		this.TIS_DATA_REQUEST = other.TIS_DATA_REQUEST;
		this.SITE_XN_ROUTE = other.SITE_XN_ROUTE;
		this.LOC_LEG = other.LOC_LEG;
	}

}
