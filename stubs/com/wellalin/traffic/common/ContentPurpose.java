// Stand-in for the host product's ContentPurpose: only the members this project calls.
package com.wellalin.traffic.common;

/** What a site file is for. */
public enum ContentPurpose {
    /** A photo taken during a survey. */
    survimg;

    public String getId() { return name(); }
}
