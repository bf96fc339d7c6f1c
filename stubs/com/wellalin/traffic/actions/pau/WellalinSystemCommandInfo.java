// Stand-in for the host product's WellalinSystemCommandInfo: only the members this project calls.
package com.wellalin.traffic.actions.pau;

public class WellalinSystemCommandInfo {
    public String command;
    public String summaryInfo;
    public boolean isLongRunning;
    public String returnValue;
    public WellalinSystemCommand.CompletionPrintOperation printResultOnCompletion;
}
