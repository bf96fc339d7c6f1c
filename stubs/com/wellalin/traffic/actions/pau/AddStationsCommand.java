// Stand-in for the host product's addstations script command: a thin call through SiteReader.
// `addstations <reader class>,<file>[,param...]` stores the stations read in PsSite.
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.SiteReader;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import java.io.File;

public class AddStationsCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "addstations";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        SiteReader reader = (SiteReader) getService().createStationCodec(command.getParam(0), true);
        String[] params = new String[Math.max(0, command.size() - 2)];
        for (int i = 0; i < params.length; i++) params[i] = command.getParam(i + 2);
        StationList stations = reader.read(new File(command.getParam(1)), params);
        for (TrafficMonitoringStation tms : stations) {
            getService().getPs().getPsSite().addStation(tms);
            out.println("  " + describe(tms));
        }
        return stations.size() + " stations read by " + reader.getId();
    }

    /** One line: ids, road and description, map reference, lat/lng, then each position. */
    static String describe(TrafficMonitoringStation tms) {
        double[] ll = tms.getLatLng();
        StringBuilder s = new StringBuilder(String.format("station %s (id %d) road \"%s\" \"%s\" map %s %s at %.5f,%.5f",
            tms.getClientID(), tms.getId(), tms.getRoad(), tms.getDescription(), tms.getMapBook(), tms.getMapRef(), ll[0], ll[1]));
        for (LoggingPosition lp : tms.getLoggingPositions())
            s.append(" | ").append(lp.getClientID()).append(" (id ").append(lp.getId()).append(") ").append(lp.getDirection(true) == 0 ? null : lp.getDirection())
                .append(' ').append(lp.getSpeedAsInt()).append("km/h");
        return s.toString();
    }
}
