// Stand-in for the host product's MonitorDisplay: only the members this project calls.
package com.wellalin.traffic.actions.pau;

import java.io.PrintStream;

/** The script console: everything goes to standard output as plain lines. */
public class MonitorDisplay {

    private final PrintStream out;

    public MonitorDisplay(PrintStream out) { this.out = out; }

    public PrintStream getPW() { return out; }

    public void println(String s) { out.println(s); }

    public void printHelpParameter(String name, String description) { out.println("  " + name + ": " + description); }

    public void printHelpParameter(String name, WellalinSystemCommand.ParamRequiredStatus status, String description) {
        printHelpParameter(name, description + (status == WellalinSystemCommand.ParamRequiredStatus.always ? " (required)" : ""));
    }

    /** With the values the parameter takes. */
    public void printHelpParameter(String name, WellalinSystemCommand.ParamRequiredStatus status, String description, String unit, Object[] values) {
        printHelpParameter(name, status, description + (values == null ? "" : " " + java.util.Arrays.toString(values)));
    }

    public void printHelpParameterAsBoolean(String name, WellalinSystemCommand.ParamRequiredStatus status, String description, String ifTrue, String ifFalse) {
        printHelpParameter(name, status, description + " (true: " + ifTrue + ", false: " + ifFalse + ")");
    }

    public void printCommandSyntax(String command, String params) { out.println(command + " " + params); }

    public void printHelpConstant(String name, String description) { out.println("  " + name + ": " + description); }

    public void printExample(String command, String params, String description, String note) {
        out.println("  e.g. " + command + " " + params + "  (" + description + (note == null ? "" : "; " + note) + ")");
    }

    public void printWarning(String s) { out.println("warning: " + s); }

    public void printHeaderRow(String... cells) { out.println(String.join("\t", cells)); }

    public void printBodyRow(Object... cells) {
        StringBuilder b = new StringBuilder();
        for (Object c : cells) b.append(b.length() == 0 ? "" : "\t").append(c);
        out.println(b.toString());
    }

    /** Ends a table: nothing to close on a plain console. */
    public void printCloseTable() { out.flush(); }
}
