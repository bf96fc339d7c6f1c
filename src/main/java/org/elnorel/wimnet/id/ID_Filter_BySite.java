/*
 * Accepts a record only when its siteId equals the site given at construction.
 */
package org.elnorel.wimnet.id;

class ID_Filter_BySite extends ID_Filter {

	private int siteId;

	public ID_Filter_BySite(int siteId) {
		this.siteId = siteId;
	}

	@Override
	public boolean doFilter(ID_Rec rec) {
		return (rec.siteId == siteId);
	}

}
