// Stand-in for the host product's TrafficSurveyList: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrafficSurveyList implements Iterable<TrafficSurvey> {

    private final List<TrafficSurvey> surveys = new ArrayList<>();

    public void add(TrafficSurvey survey) { surveys.add(survey); }

    public TrafficSurvey getSurvey(int i) { return surveys.get(i); }

    public int size() { return surveys.size(); }

    /** The surveys whose field has the value. */
    public TrafficSurveyList select(TrafficSurveyFieldEnum field, String value) {
        TrafficSurveyList result = new TrafficSurveyList();
        for (TrafficSurvey s : surveys)
            if (value != null && value.equals(field.valueOf(s))) result.add(s);
        return result;
    }

    @Override
    public Iterator<TrafficSurvey> iterator() { return surveys.iterator(); }
}
