// Stand-in for the host product's RoadClassification: only the members this project calls.
package com.wellalin.traffic.common;

/** One class of a road classification system. */
public class RoadClassification {

    protected int id;
    protected String name;
    protected String description;

    public int getId() { return id; }

    public String getName() { return name; }

    public String getDescription() { return description; }
}
