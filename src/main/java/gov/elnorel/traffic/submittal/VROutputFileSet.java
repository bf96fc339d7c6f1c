package gov.elnorel.traffic.submittal;

import com.wellalin.traffic.common.TrafficSurveyProject;

/**
 * Options for the production/ encoding of data file to ElnoRel data frames
 */
public class VROutputFileSet
{
	/**
	 * Every getter reads this project, so a null project makes them throw NullPointerException.
	 */
	final public TrafficSurveyProject surveyProject;
	public int contractorID;
	final public int getTSR_Number()
	{
		return this.surveyProject.getSurveyProjectId_AsInt(1, _ElnoRelSurveySubmittal.NOT_SET);
	}
	
	/**
	 * When getSurveyProjectId(2) returns null, the string "9999" is returned instead.
	 */
	final public String getTIS_ID()
	{
		String result = this.surveyProject.getSurveyProjectId(2);
		return result != null ? result : Integer.toString(_ElnoRelSurveySubmittal.NOT_SET);
	}
	
	/**
	 * Protected, so only subclasses or this package can create one.
	 */
	protected VROutputFileSet(TrafficSurveyProject project)
	{
		this.surveyProject = project;
	}

	public String getGroupName()
	{
		return this.surveyProject.getSurveyProjectId();
	}

	public int monthSpan = 6;								// how many months included if using auto dates
	public boolean output_nodatas = false;					// output surveys that contain no data
	public boolean produceMCReportFile = false; 			// F60.html file 
	public boolean produceSpeedClassReport = false; 		// another format of F60.HTML file (TEST)
	public boolean produceSpeedHourReport = false; 			// another format of F60.HTML file 
	public boolean produceGPSFile = true; 					// any kind of gps file 
	public boolean produceGPSFile_Old = false;				// a GPS-style gps file (old style)
	public boolean ignoreCoordinateErrors = false;			// if any bad coords in log will not record file as failed & remake every gps location string
	public boolean producePhotos = true; 					// Find and validate TIS photo files against media items in station
	public boolean produceQCReport = true;					// Make a quality report to go with F60.csv file
	public boolean produceIndVeh_Old = false; 				// Produce the JPE IND.XLS format ind veh
	public boolean produceIndVeh_TIS = true; 				// Produce TIS IND-style XLS format ind veh
	public boolean addRhoToIndVeh_TIS = true; 				// Add a half long surveyed rho result on to the TIS IND file and an associated Zip
	public boolean addMSecsToIndVeh_TIS = false;			// Slightly experimental
	/**
	 * Always false. No field backs it, so it cannot be switched on per instance.
	 */
	public boolean GET_AXLES()
	{
		return false;
	}
	public boolean usePartialDays = false; 					// allow partial days in output data

	/**
	 * By default the first error halts the submit.
	 */
	public VRSubmitErrorTreatment treatmentOfErrors = VRSubmitErrorTreatment.explode;
	public boolean deletePreviousResult = false;
}
