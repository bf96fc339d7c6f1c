// Stand-in for the host product's PsSurveySchedule: only the members this project calls; the
// surveys live in memory for one run of the host stand-in.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyProject;
import com.wellalin.traffic.common.TrafficSurveyList;

public class PsSurveySchedule {

    private final TrafficSurveyList surveys = new TrafficSurveyList();
    private long nextId = 1;

    /** Stores the survey; a survey id of 0 gets the next free id. */
    public void addSurvey(TrafficSurvey survey) {
        if (survey.getSurveyId() == 0) survey.setSurveyId(nextId++);
        nextId = Math.max(nextId, survey.getSurveyId() + 1);
        surveys.add(survey);
    }

    PsSitegroup groups;

    /** The project whose station group is named projectId; null when there is none. */
    public TrafficSurveyProject getProject(String projectId) {
        SiteGroup g = groups.getSiteGroup(projectId);
        return g == null ? null : new TrafficSurveyProject(g);
    }

    public void getSurveys(PsSurveySearchKey key, String value, TrafficSurveyList result) { getSurveys(key, new String[] {value}, result); }

    public void getSurveys(PsSurveySearchKey key, int value, TrafficSurveyList result) { getSurveys(key, new String[] {Integer.toString(value)}, result); }

    /** Adds to result every stored survey the key matches with these values. */
    public void getSurveys(PsSurveySearchKey key, String[] values, TrafficSurveyList result) {
        for (TrafficSurvey s : surveys)
            if (key.matches(s, values)) result.add(s);
    }
}
