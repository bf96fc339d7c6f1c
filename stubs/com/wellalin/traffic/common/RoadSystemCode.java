// Stand-in for the host product's RoadSystemCode: only the members this project calls.
package com.wellalin.traffic.common;

/** A route letter of a route numbering convention, such as M for motorways. */
public class RoadSystemCode {

    private final String code;
    private final String description;

    public RoadSystemCode(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() { return description; }

    @Override
    public String toString() { return code; }
}
