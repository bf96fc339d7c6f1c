// Stand-in for the host product's TrafficSurveyFieldEnum: only the members this project calls.
package com.wellalin.traffic.common;

/** The survey fields that TrafficSurveyList.select can match. */
public enum TrafficSurveyFieldEnum {
    stationid {
        String valueOf(TrafficSurvey s) { return s.getStationId(); }
    };

    abstract String valueOf(TrafficSurvey survey);
}
