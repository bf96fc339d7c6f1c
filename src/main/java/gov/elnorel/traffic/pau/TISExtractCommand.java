/*
 * Runs a daily business process definition for a single day or for every day of a month, for the
 * "tisbpaexport" command. The definition is found by the ID in the first parameter and must be a
 * DailyBusinessProcessDefinition. Each day gets a fresh task data object and a call to
 * doExecuteDay, and that day's output is printed as a table row. The output of the last day
 * processed is returned.
 */
package gov.elnorel.traffic.pau;

import bias.security.User;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.pau.MonitorDisplay;
import com.wellalin.traffic.actions.pau.PAUCommandStructure;
import com.wellalin.traffic.actions.pau.ScriptExecutionEnvironment;
import com.wellalin.traffic.actions.pau.WellalinSystemCommandInfo;
import com.wellalin.traffic.bp.BusinessProcessTask;
import com.wellalin.traffic.bp.DailyBusinessProcessDefinition;
import com.wellalin.traffic.common.TimeUtils;

import java.util.GregorianCalendar;

public class TISExtractCommand extends VRPAU.VR_PAUCommand {

	@Override
	protected void initInfo(WellalinSystemCommandInfo result) {
		result.command="tisbpaexport";
		result.summaryInfo="Execute daily TIS extract";
		result.isLongRunning = true;
		result.returnValue="Last process output";
		result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
	}

	@Override
	public void printHelpUsage(User user, MonitorDisplay out) {
		out.printCommandSyntax(getCommand(), "bpaid,year,month,day");
		out.printHelpParameter("bpaid",ParamRequiredStatus.always, "ID which must match the ID of your extact Business Process definition");
		out.printHelpParameter("year",ParamRequiredStatus.always, "Year of extract");
		out.printHelpParameter("month",ParamRequiredStatus.always, "Month of extract");
		out.printHelpParameter("day",ParamRequiredStatus.notrequired, "Day of extract. If this is not set, the whole month will be extracted");
		out.printExample(getCommand(), "vrwimtis,2016,7,18", "Executes the daily business process for July 18, 2016", "Note the 'vrwimtis' must match the ID of your Business Process");
		out.printExample(getCommand(), "vrwimtis,2017,1", "Executes the daily business process for each day in January, 2017", null);
	}

	@Override
	protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay consoleOut,
			WimnetProgressMeter meter) throws Exception {
		TimeUtils.DateTimeElements dte = new TimeUtils.DateTimeElements();
		dte.year = command.getParamAsInt(1);
		// Converted to 0-based to match GregorianCalendar's month numbering, e.g. 7 becomes 6.
		dte.month = command.getParamAsInt(2) - 1;
		// A missing day defaults to 0, which below means "the whole month".
		dte.day = command.getParam(3, 0);
		
		// The cast throws ClassCastException if the definition found for this ID is of another
		// type.
		DailyBusinessProcessDefinition action = (DailyBusinessProcessDefinition) super.getService().getBPM().getProcessDefinition(command.getParam(0));
		
		int fromDay = dte.day;
		int toDay = dte.day;
		// Whole-month case: for "vrwimtis,2017,1" the month is 0, getActualMaximum returns 31, and
		// the loop runs days 1 to 31; February 2016 would give 29.
		if( fromDay == 0 ){
			GregorianCalendar gc = TimeUtils.newCalendar(dte.year, dte.month, 1);
			fromDay = 1;
			toDay = gc.getActualMaximum(GregorianCalendar.DATE);
		}
		
		String result = null;
		// Keeps the per-day progress updates out of the meter's history.
		meter.setAddProgressUpdatesToHistory(false);
		// The target is the last day, and progress is reported as the day number; a single-day run
		// for day 18 therefore jumps straight from nothing to 18 of 18.
		meter.setProgressTarget(toDay);
		
		consoleOut.printHeaderRow("Day","Output");
		for( int day=fromDay; day<=toDay; day++ ){
			// A new task data object per day keeps one day's output from carrying into the next;
			// each run is given the user input "ignoreprior".
			BusinessProcessTask.ProcessTaskData taskData = new BusinessProcessTask.ProcessTaskData();
			taskData.userInput = "ignoreprior";
			action.doExecuteDay(env.getUser(), env.getTempFolder(), dte.year, dte.month, day, taskData);
			meter.progress(day);
			consoleOut.printBodyRow(day,taskData.processOutput);
			// Overwritten on every pass, so only the final day's output survives as the command's
			// return value.
			result = taskData.processOutput;
		}
		consoleOut.printCloseTable();
		return result;
	}
}
