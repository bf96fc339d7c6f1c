// Stand-in for the host product's PsFileControl: only the members this project calls.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TrafficDataFileList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyList;
import com.wellalin.traffic.common.Vehicle;
import java.util.List;

/** The data files loaded for each survey: here one span per logging position with stored vehicles. */
public class PsFileControl {

    private final PsSite site;
    private final PsVehicle vehicles;
    private final PsSurveySchedule surveys;

    PsFileControl(PsSite site, PsVehicle vehicles, PsSurveySchedule surveys) {
        this.site = site;
        this.vehicles = vehicles;
        this.surveys = surveys;
    }

    /** The spans (first vehicle to just after the last, the end being exclusive) of the survey's station's positions. */
    public TrafficDataFileList getFilesBySurveyId(long surveyId) {
        TrafficDataFileList result = new TrafficDataFileList();
        TrafficSurveyList all = new TrafficSurveyList();
        surveys.getSurveys(PsSurveySearchKey.BY_ID, Long.toString(surveyId), all);
        for (TrafficSurvey s : all) {
            TrafficMonitoringStation tms = site.getStationByClientId(s.getStationId());
            if (tms == null) continue;
            for (LoggingPosition lp : tms.getLoggingPositions()) {
                List<Vehicle> vs = vehicles.getVehicles(lp.getId(), Long.MIN_VALUE, Long.MAX_VALUE);
                if (!vs.isEmpty()) result.add(vs.get(0).getTime(), vs.get(vs.size() - 1).getTime() + 1);
            }
        }
        return result;
    }
}
