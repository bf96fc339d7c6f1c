/*
 * Builds one month of export data for a station group as a zip file, for the "extractbcsv" console
 * command. doPerform copies the positional command parameters into an
 * ElnoRelTISContinuousSubmittalParams object. It resolves the site group by description, and the
 * time filter group when an ID is given, through the service. It then passes the fields to the
 * continuous submittal's getMonthZip and returns only the zip's file name. Any failure is turned
 * into a null result instead of being thrown.
 */
package gov.elnorel.traffic.pau;

import bias.security.User;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.pau.MonitorDisplay;
import com.wellalin.traffic.actions.pau.PAUCommandStructure;
import com.wellalin.traffic.actions.pau.ScriptExecutionEnvironment;
import com.wellalin.traffic.actions.pau.WellalinSystemCommandInfo;

import gov.elnorel.traffic.ElnoRelScreensAndActions;
import gov.elnorel.traffic.submittal._ElnoRelTISContinuousSubmittal;

import java.io.File;

public class ExtractMonthAsTIS extends VRPAU.VR_PAUCommand {

	@Override
	protected void initInfo(WellalinSystemCommandInfo result) {
		result.command="extractbcsv";
		result.summaryInfo="Extracts one month of data for a station group as BCSV";
		result.isLongRunning = true;
		result.returnValue="Name of zip file produced";
		result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
	}

	@Override
	public void printHelpUsage(User user, MonitorDisplay out) {
		out.printCommandSyntax(getCommand(), "groupdesc,year,month,maxspeed,addbcsv,addgc,sidorlid,failfast,tfgroupid");
		out.printHelpParameter("groupdesc",ParamRequiredStatus.always , "Description of the group");
		out.printHelpParameter("year",ParamRequiredStatus.always , "Year");
		out.printHelpParameter("month",ParamRequiredStatus.always , "Month index. E.g. January = 1");
		out.printHelpParameter("maxspeed",ParamRequiredStatus.notrequired , "Max speed. Default is 0 (ignored)");
		out.printHelpParameter("addbcsv",ParamRequiredStatus.notrequired , "Add BCSV file. Default is true");
		out.printHelpParameter("addgc",ParamRequiredStatus.notrequired , "Add GC file. Default is false");
		out.printHelpParameterAsBoolean("sidorlid",ParamRequiredStatus.notrequired , "Select which station ID to use", "Use Station ID", "Use Logger ID (default)");
		out.printHelpParameterAsBoolean("failfast",ParamRequiredStatus.notrequired , "Fail on first error", "If there is an error in one station the function exits", "Errors are ignored (Default)");
		out.printHelpParameter("tfgroupid",ParamRequiredStatus.notrequired, "Select ID of the time filter to record daily exports");
		out.printHelpParameterAsBoolean("overwriteresults",ParamRequiredStatus.notrequired, "Whether to overwrite existing results", "Yes, overwrite (default)", "No dont overwrite");
	}

	@Override
	protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay consoleOut,
			WimnetProgressMeter meter) throws Exception {
		_ElnoRelTISContinuousSubmittal.ElnoRelTISContinuousSubmittalParams params = new _ElnoRelTISContinuousSubmittal.ElnoRelTISContinuousSubmittalParams();
		params.sg = super.getService().getPs().getPsSitegroup().getSiteGroupByDescription(command.getParam(0));
		params.year = command.getParam(1, 0);
		// The month on the command line is 1-based but the params field counts January as 0, so 7
		// (July) becomes 6; a missing month defaults to 1 and becomes 0.
		params.monthJanEq0 = command.getParam(2, 1) - 1;
		params.maxSpeedLimit = command.getParam(3, 0);
		params.addBCSV = command.getParamAsBoolean(4, true);
		params.addGC = command.getParamAsBoolean(5, false);
		// The raw text at index 6 (null when absent) goes to setStationBinding. This method sets
		// useStationID_or_LoggerID nowhere else before passing it to getMonthZip.
		params.setStationBinding(command.getParam(6, null));
		params.failFast = command.getParamAsBoolean(7, false);
		params.timeFilterGroupID = command.getParam(8, null);
		// Index 9 is the "overwriteresults" option, which the help lists separately from the
		// syntax line; it defaults to true, meaning the previous result is deleted.
		params.deletePreviousResult = command.getParamAsBoolean(9, true);
		// The time filter group is only looked up when an ID was supplied; otherwise
		// params.timeFilterGroup keeps the params object's own initial value.
		if( params.timeFilterGroupID != null ){
			params.timeFilterGroup = super.getService().getPs().getPsTimeFilters().getGroup(params.timeFilterGroupID);
		}
		
		try{
		File f = submittal().getMonthZip(params.sg, params.timeFilterGroup,    
				params.year, params.monthJanEq0,
				params.useStationID_or_LoggerID,
				params.maxSpeedLimit,
				params.addBCSV,
				params.addGC,
				params.failFast,
				params.deletePreviousResult,meter);

		// Only the bare file name is returned, not its folder, and null is returned when
		// getMonthZip gives no file.
		return (f != null) ? f.getName() : null;
		}catch(Throwable ex){
			// Every Throwable, including Errors, ends here and the command returns null; the stack
			// trace goes to the console only when failfast was requested, so by default failures
			// are silent.
			if( params.failFast ){
				ex.printStackTrace(consoleOut.getPW());
			}
			return null;
		}
	}

	/**
	 * Assumes the feature's screens-and-actions object is a ElnoRelScreensAndActions, or the cast
	 * throws.
	 */
	private _ElnoRelTISContinuousSubmittal submittal() {
		ElnoRelScreensAndActions saa = (ElnoRelScreensAndActions) (super.getPAUFactory().feature
				.getScreensAndActions());
		return saa.getCCSSubmittal();
	}

}
