// Stand-in for the host product's widget tag, as a script command: a thin call through the widget's toTable.
// `widget <class>` builds the widget with the script's user and prints the HTML of its table for the
// registered action (the feature's submittal) that toTable takes.
package com.wellalin.traffic.actions.pau;

import bias.security.User;
import com.wellalin.htmlutils.HTMLRenderer;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.WIMNetAction;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

public class WidgetCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "widget";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        Class<?> type = Class.forName(command.getParam(0));
        Object widget = type.getConstructor(User.class).newInstance(env.getUser());
        for (Method m : type.getMethods())
            if (m.getName().equals("toTable") && m.getParameterCount() == 1)
                for (WIMNetAction a : getService().getFeatures().actions.values())
                    if (m.getParameterTypes()[0].isInstance(a)) {
                        StringWriter html = new StringWriter();
                        try (PrintWriter pw = new PrintWriter(html)) {
                            HTMLRenderer.render(pw, (HTMLTable) m.invoke(widget, a));
                        }
                        out.println(html.toString());
                        return type.getSimpleName() + " of " + a.getActionId();
                    }
        throw new Exception("no registered action for " + type.getName() + ".toTable");
    }
}
