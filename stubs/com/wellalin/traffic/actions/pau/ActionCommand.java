// Stand-in for the host product's web action handling, as a script command:
// `action <actionId>[,name=value...]` calls the registered WIMNetAction with a request of those values.
package com.wellalin.traffic.actions.pau;

import bias.app.Application;
import bias.jsp.BIASServletRequestWrapper;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.WIMNetAction;
import java.util.HashMap;
import java.util.Map;

public class ActionCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "action";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    /** The parameters after the first as a request; `_anonymous=true` sends it without a user. */
    static BIASServletRequestWrapper request(PAUCommandStructure command) {
        Map<String, String> values = new HashMap<>();
        for (int i = 1; i < command.size(); i++) {
            String p = command.getParam(i);
            if (p != null && p.indexOf('=') > 0) values.put(p.substring(0, p.indexOf('=')).trim(), p.substring(p.indexOf('=') + 1).trim());
        }
        boolean anonymous = "true".equals(values.remove("_anonymous"));
        return new BIASServletRequestWrapper(values, anonymous ? null : command.getEnv().getUser());
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        WIMNetAction action = getService().getFeatures().actions.get(command.getParam(0));
        if (action == null) throw new Exception("no action " + command.getParam(0));
        return action.doProcess(new Application(), request(command), meter);
    }
}
