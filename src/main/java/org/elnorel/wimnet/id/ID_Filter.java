package org.elnorel.wimnet.id;

import com.wellalin.traffic.filters.VehicleFilter;

public class ID_Filter extends VehicleFilter {

	protected ID_Filter() {
	}

	/**
	 * Creates a filter that accepts only records of the given site.
	 *
	 * @param siteId
	 * @return
	 */
	public static ID_Filter bySite(int siteId) {
		return new ID_Filter_BySite(siteId);
	}

	/**
	 * Only ID_Rec objects reach doFilter. Anything else is rejected.
	 */
	public boolean doFilterOther(Object object) {
		if (object instanceof ID_Rec) {
			return doFilter((ID_Rec) object);
		}
		return false;
	}

	/**
	 * The base filter accepts every record; subclasses narrow it.
	 */
	public boolean doFilter(ID_Rec rec) {
		return true;
	}
}
