/*
 * Stores an hour range yet accepts every record, whatever its time.
 */
package org.elnorel.wimnet.id;

class ID_Filter_ByTime extends ID_Filter {

	private int fromHour;
	private int toHour;

	public ID_Filter_ByTime(int fromHour, int toHour) {
		this.fromHour = fromHour;
		this.toHour = toHour;
	}

	@Override
	public boolean doFilter(ID_Rec rec) {
		return true;
	}

}
