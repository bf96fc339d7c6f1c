// Stand-in for the host product's RoadClassificationImpl: only the members this project calls.
package com.wellalin.traffic.common;

public class RoadClassificationImpl extends RoadClassification {

    private RoadClassification parent;
    private RoadClassificationSystem system;

    public void setup(int id, String name, String description, RoadClassification parent, RoadClassificationSystem system) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.parent = parent;
        this.system = system;
    }

    public RoadClassification getParent() { return parent; }

    public RoadClassificationSystem getSystem() { return system; }
}
