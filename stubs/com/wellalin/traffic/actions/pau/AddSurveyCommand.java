// Stand-in for the host product's addsurvey script command: a thin call through PsSurveySchedule.
// `addsurvey <project id>,<client survey id>,<station client id>[,<type>,<hours>,<actual start yyyy-MM-dd HH:mm>,<actual end>,<office notes>]`
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.TrafficSurvey;

public class AddSurveyCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "addsurvey";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        TrafficSurvey survey = new TrafficSurvey();
        survey.setProjectId(command.getParam(0));
        survey.setClientSurveyId(command.getParam(1));
        survey.setStationId(command.getParam(2));
        survey.setTypeOfSurvey(command.getParam(3, "class"));
        survey.setDurationHours(command.getParam(4, 168));
        java.text.SimpleDateFormat sdf = com.wellalin.traffic.common.TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm");
        if (command.getParam(6) != null) survey.field.setActual(sdf.parse(command.getParam(5)).getTime(), sdf.parse(command.getParam(6)).getTime());
        survey.setOfficeNotes(command.getParam(7));
        getService().getPs().getPsSurveySchedule().addSurvey(survey);
        return survey.toString();
    }
}
