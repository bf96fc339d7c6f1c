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

    public SiteGroup() { this(null, null); }

    private final java.util.Map<Integer, String> surveyProjectIds = new java.util.HashMap<>();
    private int year;

    /** The group's survey project id i (1 and up; the name stands for 0); null when not set. */
    public String getSurveyProjectId(int i) { return surveyProjectIds.get(i); }

    public void setSurveyProjectId(int i, String id) { surveyProjectIds.put(i, id); }

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public String getName() { return name; }

    public String getDescription() { return description; }
}
