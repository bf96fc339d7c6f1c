/*
 * Handles the "contractsubmittal" command, whose first parameter is one of the
 * TISSurveySubmittalOp constants and whose second is a contract ID. doPerform converts the first
 * parameter with Enum.valueOf, which is case-sensitive and throws IllegalArgumentException for any
 * other text. Delete forwards to the survey submittal's deleteContract and returns its result as a
 * string. Create calls createContract, which calls throwException.
 */
package gov.elnorel.traffic.pau;

import bias.security.User;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.pau.MonitorDisplay;
import com.wellalin.traffic.actions.pau.PAUCommandStructure;
import com.wellalin.traffic.actions.pau.ScriptExecutionEnvironment;
import com.wellalin.traffic.actions.pau.WellalinSystemCommandInfo;

import gov.elnorel.traffic.ElnoRelScreensAndActions;
import gov.elnorel.traffic.submittal._ElnoRelSurveySubmittal;

public class TISSurveySubmittal extends VRPAU.VR_PAUCommand {

	public enum TISSurveySubmittalOp {
		delete,create
	}
	
	@Override
	protected void initInfo(WellalinSystemCommandInfo result) {
		result.command="contractsubmittal";
		result.summaryInfo="Create or delete a ElnoRel Contract Submittal";
		result.isLongRunning = true;
		result.returnValue="Number of files affected";
		result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
	}

	@Override
	public void printHelpUsage(User user, MonitorDisplay out) {
		out.printCommandSyntax(getCommand(), TISSurveySubmittalOp.create + ",contractid");
		out.printHelpConstant(TISSurveySubmittalOp.create.name(), "Create a new submittal");
		out.printHelpParameter("contractid", "Contract ID, also known as 'TSR Number'");
		
		out.printCommandSyntax(getCommand(), TISSurveySubmittalOp.delete + ",contractid");
		out.printHelpConstant(TISSurveySubmittalOp.delete.name(), "Delete a submittal");
		out.printHelpParameter("contractid", "Contract ID, also known as 'TSR Number'");
	}

	@Override
	protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay consoleOut,
			WimnetProgressMeter meter) throws Exception {
		// Delete replaces this default with deleteContract's return value; the create branch
		// leaves it untouched.
		Object result = "ok";
		TISSurveySubmittalOp op = TISSurveySubmittalOp.valueOf(command.getParam(0));
		switch(op){
		case delete:
			// A missing contract ID defaults to 0.
			result = submittal().deleteContract(command.getParam(1,0));
			break;
		case create:
			createContract(command.getParam(1,0));
			break;
		}
		return result.toString();
	}

	/**
	 * Assumes the feature's screens-and-actions object is a ElnoRelScreensAndActions, or the cast
	 * throws.
	 */
	private _ElnoRelSurveySubmittal submittal() {
		ElnoRelScreensAndActions saa = (ElnoRelScreensAndActions) ( super.getPAUFactory().
				feature.getScreensAndActions());
		return saa.getSubmittal();
	}

	private void createContract(int contractID) throws Exception {
		super.throwException("Not implemented");
	}
}
