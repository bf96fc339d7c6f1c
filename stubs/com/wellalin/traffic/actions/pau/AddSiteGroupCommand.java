// Stand-in for the host product's addsitegroup script command: a thin call through PsSitegroup.
// `addsitegroup <name>,<description>,<station client ids separated by spaces>[,<year>,<project id 1>,<project id 2>]`
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.SiteGroup;
import java.util.Arrays;

public class AddSiteGroupCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "addsitegroup";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        SiteGroup group = new SiteGroup(command.getParam(0), command.getParam(1));
        group.setYear(command.getParam(3, 0));
        for (int i = 1; i <= 2; i++) if (command.getParam(3 + i) != null) group.setSurveyProjectId(i, command.getParam(3 + i));
        String[] ids = command.getParam(2, "").trim().split("\\s+");
        getService().getPs().getPsSitegroup().add(group, Arrays.asList(ids));
        return "group " + group.getName() + " \"" + group.getDescription() + "\" stations " + String.join(" ", ids);
    }
}
