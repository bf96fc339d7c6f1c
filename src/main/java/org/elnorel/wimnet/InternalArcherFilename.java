/*
 * Parses and builds names made of a station id and two position ids, and stores them on a station
 * with two positions. fromString, fromValues and getFilename work as in the parent but with two
 * positions and no work order.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.common.TrafficMonitoringStation;

/**
 * Internal ElnoRel naming convention  station_listid_locationid.ext 
 *
 *
 */
public class InternalArcherFilename extends F60Filename{

	@Override
	public void fromString(String value) throws Exception{

		// Splits at the first two underscores and the first dot after them: 00123_00001_00002.txt
		// gives 00123, 00001 and 00002.
		int pos1 = value.indexOf('_');

		int pos2 = value.indexOf('_', pos1 + 1);

		int pos3 = value.indexOf('.', pos2 + 1);

		fromValues(
				value.substring(0, pos1)
				, value.substring(pos1 + 1 , pos2)
				, value.substring(pos2 + 1 , pos3)
		);
	}

	@Override
	public void fromValues(String STAT, String LOC1, String LOC2){

		TrafficMonitoringStation spn = new TrafficMonitoringStation(2);

		spn.setClientID(STAT);

		spn.getPosition(0).setClientID(LOC1);

		spn.getPosition(1).setClientID(LOC2);

		set(spn, null, 0l, 0l, 0l, null);
	}

	@Override
	public String getFilename() throws Exception {

		return getFilename(
				getSite().getClientID()
				, getSite().getPosition(0).getClientID()
				, getSite().getPosition(1).getClientID()
		);
	}

	/**
	 * Override part
	 */
	@Override
	public String getFilename(String STAT, String LOC1, String LOC2) {

		StringBuffer result = new StringBuffer();

		// Unlike the parent, ids are padded as given, without turning them into integers first.
		pad(STAT, 5, result);

		result.append('_');

		pad(LOC1, 5, result);

		result.append('_');

		pad(LOC2, 5, result);

		result.append(".9999");

		return result.toString();
	}
}
