// Stand-in for the host product's PAUCommandStructure: only the members this project calls.
package com.wellalin.traffic.actions.pau;

import java.util.List;

/** One script line: the command and its comma-separated parameters. */
public class PAUCommandStructure {

    private final String command;
    private final List<String> params;
    private final ScriptExecutionEnvironment env;

    public PAUCommandStructure(String command, List<String> params, ScriptExecutionEnvironment env) {
        this.command = command;
        this.params = params;
        this.env = env;
    }

    public String getCommand() { return command; }

    public ScriptExecutionEnvironment getEnv() { return env; }

    public int size() { return params.size(); }

    /** The parameter, or null when there are fewer. */
    public String getParam(int i) { return i < params.size() && !params.get(i).isEmpty() ? params.get(i) : null; }

    public String getParam(int i, String fallback) { String p = getParam(i); return p == null ? fallback : p; }

    public int getParam(int i, int fallback) { String p = getParam(i); return p == null ? fallback : Integer.parseInt(p.trim()); }

    public int getParamAsInt(int i) { return Integer.parseInt(getParam(i).trim()); }

    public boolean getParamAsBoolean(int i, boolean fallback) { String p = getParam(i); return p == null ? fallback : Boolean.parseBoolean(p.trim()); }
}
