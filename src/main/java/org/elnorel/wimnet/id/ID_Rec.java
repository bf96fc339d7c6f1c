/*
 * Base for records covering a span that starts at getTime and lasts numSecs seconds, with a site
 * and lane count; subclasses add, join and scale them.
 */
package org.elnorel.wimnet.id;

import com.wellalin.traffic.common.WimnetObject;

public abstract class ID_Rec extends WimnetObject {

	public int numSecs;
	public int siteId;
	public int numberOfLanes;

	public long endTime() {
		return getTime() + (numSecs * 1000);
	}

	/**
	 * The span is half-open: with numSecs 60, the start time is inside but the start plus 60000 ms
	 * is not.
	 */
	public boolean isInside(long value) {
		if (value < getTime()) {
			return false;
		}
		if (value >= endTime()) {
			return false;
		}
		return true;
	}

	/**
	 * Defaults to zero; subclasses return their volume.
	 *
	 * @return
	 */
	public int getVolume() {
		return 0;
	}

	public abstract void add(ID_Rec rec) throws Exception;

	public abstract ID_Rec join(ID_Rec[] rec) throws Exception;

	public abstract ID_Rec scale(int noOfSecs) throws Exception;

}
