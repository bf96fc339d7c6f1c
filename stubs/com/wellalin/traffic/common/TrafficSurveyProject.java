// Stand-in for the host product's TrafficSurveyProject: only the members this project calls.
package com.wellalin.traffic.common;

/** A survey project: a station group whose name is project id 0, with further project ids. */
public class TrafficSurveyProject {

    private final SiteGroup group;
    private String surveyClientID;

    public TrafficSurveyProject(SiteGroup group) { this.group = group; }

    public SiteGroup getSiteGroup() { return group; }

    public String getDescription() { return group.getDescription(); }

    public String getSurveyProjectId() { return group.getName(); }

    /** Project id i (0 is the group name); null when not set. */
    public String getSurveyProjectId(int i) { return i == 0 ? group.getName() : group.getSurveyProjectId(i); }

    public void setSurveyProjectId(int i, String id) { group.setSurveyProjectId(i, id); }

    /** Project id i as a number, or the fallback when it is not set or not a number. */
    public int getSurveyProjectId_AsInt(int i, int fallback) {
        try {
            return Integer.parseInt(getSurveyProjectId(i).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public String getSurveyClientID() { return surveyClientID; }

    public void setSurveyClientID(String id) { surveyClientID = id; }
}
