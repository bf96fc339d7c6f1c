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
}
