// Stand-in for the host product's TimeFilterGroup: only the members this project calls.
package com.wellalin.traffic.common;

/** A named kind of time filter (e.g. "holidays"); each station may hold periods of it. */
public class TimeFilterGroup {

    private final String name;
    private final String description;

    public TimeFilterGroup(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }
}
