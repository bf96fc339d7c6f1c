// Stand-in for the host product's report script command: a thin call through Report.
// `report <class>,<station client id>[,name=value...]`: from/to (yyyy-MM-dd, both days included)
// set the time range, channel=n picks one position; the other values are the report's arguments.
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.report.Report;
import com.wellalin.traffic.report.ReportRequest;
import java.util.Properties;

public class ReportCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "report";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    /** The station named by the second parameter. */
    TrafficMonitoringStation station(PAUCommandStructure command) throws Exception {
        TrafficMonitoringStation site = getService().getPs().getPsSite().getStationByClientId(command.getParam(1));
        if (site == null) throw new Exception("no station " + command.getParam(1));
        return site;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        Report report = (Report) Class.forName(command.getParam(0)).getDeclaredConstructor().newInstance();
        TrafficMonitoringStation site = station(command);
        Properties args = new Properties();
        for (int i = 2; i < command.size(); i++) {
            String p = command.getParam(i);
            if (p != null && p.indexOf('=') > 0) args.setProperty(p.substring(0, p.indexOf('=')).trim(), p.substring(p.indexOf('=') + 1).trim());
        }
        var day = TimeUtils.simpleDateFormat("yyyy-MM-dd");
        long from = args.containsKey("from") ? day.parse(args.getProperty("from")).getTime() : Long.MIN_VALUE;
        long to = args.containsKey("to") ? day.parse(args.getProperty("to")).getTime() + TimeUtils.MSEC_IN_DAY : Long.MAX_VALUE;
        int[] locIds = site.getLoggingPositions().stream()
            .filter(lp -> !args.containsKey("channel") || lp.getChannel() == Integer.parseInt(args.getProperty("channel")))
            .mapToInt(LoggingPosition::getId).toArray();
        return report.doReport(new ReportRequest(site, locIds, from, to, args)).getFileName();
    }
}
