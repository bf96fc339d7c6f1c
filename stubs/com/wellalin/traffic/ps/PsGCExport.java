// Stand-in for the host product's PsGCExport: only the members this project calls.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.common.TimeFilterGroup;

/** The host's GeoCounts export of stored data. */
public class PsGCExport {

    /** The name of the time filter group that volume exports leave out. */
    public static final String VOLUME_GROUP = "volume";

    /** The group volume exports leave out; null when the host has none. */
    public static TimeFilterGroup getVolumeTFGroup(WimnetServiceImpl service) {
        return service.getPs().getPsTimeFilters().getGroup(VOLUME_GROUP);
    }
}
