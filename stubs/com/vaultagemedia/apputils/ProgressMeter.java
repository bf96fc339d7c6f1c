// Stand-in for the host product's ProgressMeter: only the members this project calls.
package com.vaultagemedia.apputils;

import java.io.PrintStream;

/** Reports the steps and errors of a long job, one line each. */
public class ProgressMeter {

    private final PrintStream out;

    public ProgressMeter(PrintStream out) { this.out = out; }

    public void action(String what) { out.println(what); }

    public void error(String what, Exception ex) { out.println("ERROR " + what + ": " + ex); }
}
