// Stand-in for the host product's identifysurvey script command: a thin call through SurveyFromFileIdentifier.
// `identifysurvey <identifier class>,<file>,<project id>` names the survey the file belongs to.
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.processor.FileInfo;
import com.wellalin.traffic.processor.SurveyFromFileIdentifier;
import java.io.File;

public class IdentifySurveyCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "identifysurvey";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        SurveyFromFileIdentifier id = (SurveyFromFileIdentifier) Class.forName(command.getParam(0)).getDeclaredConstructor().newInstance();
        id.setProjectID(command.getParam(2));
        return id.identify(new FileInfo(new File(command.getParam(1))), getService().getPs().getPsSurveySchedule()).toString();
    }
}
