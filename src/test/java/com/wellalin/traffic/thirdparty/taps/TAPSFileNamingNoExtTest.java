/*
 * Checks the TAPS report base name made from the file name and the site info: station id, road or
 * route, and start day with a -Report suffix. It also checks that the stationid naming returns the
 * client id unchanged.
 */
package com.wellalin.traffic.thirdparty.taps;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.TimeUtils;
import geocounts.traffic.formats.RawTrafficDataFilename;
import org.junit.jupiter.api.Test;

public class TAPSFileNamingNoExtTest {

    @Test
    void tapsNamesStationRoadOrRouteAndStartDay() throws Exception {
        RawTrafficDataFilename fn = new RawTrafficDataFilename();
        fn.setStationID("501_a");
        fn.setStartDate(TimeUtils.newCalendar(TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-04 09:00").getTime()));
        SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo h = new SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo();
        h.stationID = "00501";
        h.road = "HIGH ST";
        h.route = "M1";
        // Without a client id, the site's own id 00501 is used, and the road wins over the route.
        assertEquals("00501_HIGH ST_04Mar2024-Report", TAPSFileNamingNoExt.taps.getName(fn, h));
        h.stationIDClient = "501_A";                  // the client's id wins; '_' becomes '-'
        h.road = " ";                                 // blank: the route, with reserved characters as spaces
        h.route = "M1/A?";
        assertEquals("501-A_M1 A_04Mar2024-Report", TAPSFileNamingNoExt.taps.getName(fn, h));
        // The stationid form keeps the underscore that the taps form turns into '-'.
        assertEquals("501_A", TAPSFileNamingNoExt.stationid.getName(fn, h));
    }
}
