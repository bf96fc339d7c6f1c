// Stand-in for the host product's SurveyFromFileIdentifier: only the members this project calls.
package com.wellalin.traffic.processor;

import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.ps.PsSurveySchedule;

/** Finds the survey of a project that a data file belongs to, from what the file says. */
public abstract class SurveyFromFileIdentifier {

    private String projectID;

    public void setProjectID(String projectID) { this.projectID = projectID; }

    public String getProjectID() { return projectID; }

    protected abstract TrafficSurvey getSurvey(FileInfo readyFile, PsSurveySchedule psSurveys) throws Exception;

    /** What the host calls for each file of the project. */
    public TrafficSurvey identify(FileInfo readyFile, PsSurveySchedule psSurveys) throws Exception {
        return getSurvey(readyFile, psSurveys);
    }

    public void throwStationIdCannotBeFound(FileInfo readyFile, String message) throws Exception {
        throw new Exception("Station of " + readyFile.getAddress().getName() + " cannot be found: " + message);
    }
}
