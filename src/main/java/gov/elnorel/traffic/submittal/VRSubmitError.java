/*
 * Carries one message from the submit process, tagged with the station it concerns when one is
 * known.
 */
package gov.elnorel.traffic.submittal;

import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;

/**
 *	Holds a typed error that can be caught arbitrarily and dealt with as required
 */
public class VRSubmitError
{
	final public String line;
	final public String stationID;

	/**
	 * stationID stays null, so this error is tied to no station.
	 */
	VRSubmitError(String message)
	{
		this.line = message;
		this.stationID = null;
	}
	
	VRSubmitError(TrafficSurvey survey, String message)
	{
		// Appends the station and survey ids, e.g. "No data: Station 123, survey 7".
		this.line = message +": Station " + survey.getStationId() + ", survey " + survey.getClientSurveyId();
		this.stationID = survey.getStationId();
	}
	
	VRSubmitError(TrafficMonitoringStation station, String message)
	{
		this.line = message +": Station " + station.getClientID();
		this.stationID = station.getClientID();
	}
	
	VRSubmitError(TrafficMonitoringStation station, LoggingPosition lp, String message)
	{
		// The location is named by the logging position's id, not its client id.
		this.line = message +": Station " + station.getClientID() + ", location " + lp.getId();
		this.stationID = station.getClientID();
	}
}
