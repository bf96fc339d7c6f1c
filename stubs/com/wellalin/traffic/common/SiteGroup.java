// Stand-in for the host product's SiteGroup: only the members this project calls.
package com.wellalin.traffic.common;

/** A named group of stations. */
public class SiteGroup {

    private final String name;
    private final String description;

    public SiteGroup(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }
}
