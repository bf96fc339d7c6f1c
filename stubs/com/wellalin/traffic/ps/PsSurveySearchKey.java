// Stand-in for the host product's PsSurveySearchKey: only the members this project calls.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.common.TrafficSurvey;

/** How PsSurveySchedule.getSurveys picks surveys; the values are matched in this order. */
public enum PsSurveySearchKey {
    /** values: project id. */
    BY_PROJECTID {
        boolean matches(TrafficSurvey s, String[] v) { return v[0].equals(s.getProjectId()); }
    },
    /** values: project id, the client's survey id. */
    BY_PROJECTID_CLIENTID {
        boolean matches(TrafficSurvey s, String[] v) { return v[0].equals(s.getProjectId()) && v[1].equals(s.getClientSurveyId()); }
    },
    /** values: the survey id. */
    BY_ID {
        boolean matches(TrafficSurvey s, String[] v) { return v[0].equals(Long.toString(s.getSurveyId())); }
    },
    /** values: the client's survey id (the site number), in any project. */
    BY_PROJECTID2_CLIENTID {
        boolean matches(TrafficSurvey s, String[] v) { return v[v.length - 1].equals(s.getClientSurveyId()); }
    };

    abstract boolean matches(TrafficSurvey survey, String[] values);
}
