// Stand-in for the host product's BusinessProcessDefinition: only the members this project calls.
package com.wellalin.traffic.bp;

/** A scheduled process the host runs for a day, week or month. */
public abstract class BusinessProcessDefinition {

    public abstract String getDescription();
}
