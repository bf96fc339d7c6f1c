/*
 * Holds one located point and builds a one-position monitoring station from it, using stat as both
 * client and survey id and loc as the position's client id.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.common.TrafficMonitoringStation;

class ElnoRelGPSPoint
{
	String stat;
	String loc;
	double latitude;
	double longitude;
	long date;
	String type = "SC";
	String supplier;
	
	public TrafficMonitoringStation toSite()
	{
		TrafficMonitoringStation site = new TrafficMonitoringStation(1);
		
		site.setClientID(stat);
		site.setSurveyId(stat);
		site.setLatLng(latitude, longitude);
		site.getPosition(0).setClientID(loc);
		return site;
	}
}
