// Stand-in for the host product's WellalinSystemCommand: only the members this project calls.
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.actions.PAUCommandFactory;

/** One script command; the host creates it from its factory's class name and calls perform. */
public abstract class WellalinSystemCommand {

    public enum CompletionPrintOperation { none, printok, printreturnvalue }

    public enum ParamRequiredStatus { always, notrequired }

    /** Prints how to call the command. */
    public void printHelpUsage(bias.security.User user, MonitorDisplay out) { out.printCommandSyntax(getCommand(), ""); }

    public void throwException(String message, Object value) throws Exception { throwException(message + ": " + value); }

    private PAUCommandFactory factory;
    private WimnetServiceImpl service;
    private final WellalinSystemCommandInfo info = new WellalinSystemCommandInfo();

    public void setUp(PAUCommandFactory factory, WimnetServiceImpl service) {
        this.factory = factory;
        this.service = service;
        initInfo(info);
    }

    public WellalinSystemCommandInfo getInfo() { return info; }

    public String getCommand() { return info.command; }

    public PAUCommandFactory getFactory() { return factory; }

    public WimnetServiceImpl getService() { return service; }

    protected abstract void initInfo(WellalinSystemCommandInfo result);

    protected abstract String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env,
        MonitorDisplay consoleOut, WimnetProgressMeter meter) throws Exception;

    public String perform(PAUCommandStructure command, MonitorDisplay out) throws Exception {
        WimnetProgressMeter meter = service.newProgressMeter(info.command, command.getEnv().getUser());
        String result = doPerform(command, command.getEnv(), out, meter);
        if (info.printResultOnCompletion == CompletionPrintOperation.printreturnvalue)
            out.println(info.command + ": " + result);
        else if (info.printResultOnCompletion == CompletionPrintOperation.printok)
            out.println(info.command + ": ok");
        return result;
    }

    public void throwException(String message) throws Exception {
        throw new Exception(info.command + ": " + message);
    }
}
