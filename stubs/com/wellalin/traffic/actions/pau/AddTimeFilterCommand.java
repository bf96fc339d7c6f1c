// Stand-in for the host product's addtimefilter script command: a thin call through PsTimeFilters.
// `addtimefilter <group name>,<description>[,<station client id>,<from yyyy-MM-dd>,<to yyyy-MM-dd (exclusive)>]`
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.TimeFilterGroup;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.ps.PsTimeFilters;

public class AddTimeFilterCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "addtimefilter";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        PsTimeFilters filters = getService().getPs().getPsTimeFilters();
        if (filters.getGroup(command.getParam(0)) == null) filters.addGroup(new TimeFilterGroup(command.getParam(0), command.getParam(1)));
        if (command.getParam(2) == null) return "time filter group " + command.getParam(0);
        int station = getService().getPs().getPsSite().getStationByClientId(command.getParam(2)).getId();
        long from = TimeUtils.simpleDateFormat("yyyy-MM-dd").parse(command.getParam(3)).getTime();
        long to = TimeUtils.simpleDateFormat("yyyy-MM-dd").parse(command.getParam(4)).getTime();
        filters.exclude(command.getParam(0), station, from, to);
        return "time filter " + command.getParam(0) + " station " + command.getParam(2) + " leaves out " + command.getParam(3) + " to " + command.getParam(4);
    }
}
