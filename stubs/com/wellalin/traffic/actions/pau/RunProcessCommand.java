// Stand-in for the host product's runprocess script command: a thin call through the Daily/Weekly/MonthlyBusinessProcessDefinition.
// `runprocess <id>,<year>,<month 1-12 | week of year>[,<day>]`: a daily process runs the day (else each day of the
// month), a weekly one the week, a monthly one the month.
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.bp.BusinessProcessDefinition;
import com.wellalin.traffic.bp.BusinessProcessTask;
import com.wellalin.traffic.bp.DailyBusinessProcessDefinition;
import com.wellalin.traffic.bp.MonthlyBusinessProcessDefinition;
import com.wellalin.traffic.bp.WeeklyBusinessProcessDefinition;
import com.wellalin.traffic.common.TimeUtils;
import java.util.Calendar;

public class RunProcessCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "runprocess";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        BusinessProcessDefinition d = getService().getBPM().getProcessDefinition(command.getParam(0));
        int year = command.getParamAsInt(1), period = command.getParamAsInt(2);
        if (d instanceof WeeklyBusinessProcessDefinition w) return "week " + period + ": " + w.executeWeek(env.getUser(), year, period, null, meter);
        if (d instanceof MonthlyBusinessProcessDefinition m) return "month " + period + ": " + m.executeMonth(env.getUser(), year, period - 1, null, meter);
        DailyBusinessProcessDefinition daily = (DailyBusinessProcessDefinition) d;
        int from = command.getParam(3, 0), to = from;
        if (from == 0) {
            from = 1;
            to = TimeUtils.newCalendar(year, period - 1, 1).getActualMaximum(Calendar.DATE);
        }
        String result = null;
        for (int day = from; day <= to; day++) {
            BusinessProcessTask.ProcessTaskData task = new BusinessProcessTask.ProcessTaskData();
            daily.doExecuteDay(env.getUser(), env.getTempFolder(), year, period - 1, day, task);
            out.println("  day " + day + ": " + (result = task.processOutput));
        }
        return result;
    }
}
