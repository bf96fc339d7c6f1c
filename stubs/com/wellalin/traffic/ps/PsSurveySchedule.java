// Stand-in for the host product's PsSurveySchedule: only the members this project calls; the
// surveys live in memory for one run of the host stand-in.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.common.TrafficSurvey;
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

    /** Adds to result every stored survey the key matches with these values. */
    public void getSurveys(PsSurveySearchKey key, String[] values, TrafficSurveyList result) {
        for (TrafficSurvey s : surveys)
            if (key.matches(s, values)) result.add(s);
    }
}
