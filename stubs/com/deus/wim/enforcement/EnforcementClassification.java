// Stand-in for the host product's EnforcementClassification: only the members this project calls.
package com.deus.wim.enforcement;

/** The result of one enforcement check on a vehicle. */
public class EnforcementClassification {

    private final String name;
    private boolean passed = true;

    public EnforcementClassification(String name) { this.name = name; }

    public String getName() { return name; }

    public boolean isPassed() { return passed; }

    public void setPassed(boolean passed) { this.passed = passed; }
}
