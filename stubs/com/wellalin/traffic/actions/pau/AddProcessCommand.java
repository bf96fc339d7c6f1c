// Stand-in for the host product's addprocess script command: a thin call through BusinessProcessManager.
// `addprocess <id>,<BusinessProcessDefinition class>[,name=value...]` defines a process with those task properties.
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.bp.BusinessProcessDefinition;

public class AddProcessCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "addprocess";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        BusinessProcessDefinition d = (BusinessProcessDefinition) Class.forName(command.getParam(1)).getDeclaredConstructor().newInstance();
        for (int i = 2; i < command.size(); i++) {
            String p = command.getParam(i);
            if (p != null && p.indexOf('=') > 0) d.getProperties().setProperty(p.substring(0, p.indexOf('=')).trim(), p.substring(p.indexOf('=') + 1).trim());
        }
        getService().getBPM().addProcessDefinition(command.getParam(0), d);
        return "process " + command.getParam(0) + " \"" + d.getDescription() + "\"";
    }
}
