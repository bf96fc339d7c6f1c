// Stand-in for the host product's SiteDelimitedParser: only the members this project calls.
package com.wellalin.traffic.common;

import com.vaultagemedia.apputils.CopyUtils;
import java.io.File;

/**
 * Reads stations from a delimited text file, one logging position a line:
 * station client id, location id, channel, direction to (compass code), lane.
 * Blank lines and lines starting with # are skipped.
 */
public class SiteDelimitedParser {

    public StationList parse(File f) throws Exception {
        StationList result = new StationList();
        for (String line : CopyUtils.loadStrings(f)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] p = line.split(",");
            TrafficMonitoringStation tms = result.getSiteFromClientId(p[0].trim());
            if (tms == null) {
                tms = new TrafficMonitoringStation(0);
                tms.setClientID(p[0].trim());
                result.add(tms);
            }
            LoggingPosition lp = new LoggingPosition(Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
            lp.setDirectionTo(Integer.parseInt(p[3].trim()));
            lp.setLane(Integer.parseInt(p[4].trim()));
            LoggingPositionList list = new LoggingPositionList();
            list._addPosition(lp);
            tms._addPositions(list);
        }
        return result;
    }
}
