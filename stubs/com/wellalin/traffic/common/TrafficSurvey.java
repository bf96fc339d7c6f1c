// Stand-in for the host product's TrafficSurvey: only the members this project calls.
package com.wellalin.traffic.common;

/** A scheduled count at a station, in a project, under the client's own survey id. */
public class TrafficSurvey {

    /** What the station sheet says about the counting site. */
    public static class StationInfo {
        public int direction;
    }

    /** What happened in the field. */
    public static class FieldInfo {
        private long actualStartDay;

        public void setActualStartDay(long day) { actualStartDay = day; }

        public long getActualStartDay() { return actualStartDay; }
    }

    public final StationInfo stationInfo = new StationInfo();
    public final FieldInfo field = new FieldInfo();
    public int sequenceId;

    private long surveyId;
    private String clientSurveyId;
    private String stationId;
    private String projectId;
    private String typeOfSurvey;
    private long scheduledStartTime;
    private int durationHours;
    private int screenlineID;
    private String counterDecoder;
    private int counters;
    private String counterConfig;

    public long getSurveyId() { return surveyId; }

    public void setSurveyId(long id) { surveyId = id; }

    public String getClientSurveyId() { return clientSurveyId; }

    public void setClientSurveyId(String id) { clientSurveyId = id; }

    public String getStationId() { return stationId; }

    public void setStationId(String id) { stationId = id; }

    public String getProjectId() { return projectId; }

    public void setProjectId(String id) { projectId = id; }

    public String getTypeOfSurvey() { return typeOfSurvey; }

    public void setTypeOfSurvey(String type) { typeOfSurvey = type; }

    public long getScheduledStartTime() { return scheduledStartTime; }

    public void setScheduledStartTime(long time) { scheduledStartTime = time; }

    public int getDurationHours() { return durationHours; }

    public void setDurationHours(int hours) { durationHours = hours; }

    public void setSequenceId(int id) { sequenceId = id; }

    public void setScreenlineID(int id) { screenlineID = id; }

    public int getScreenlineID() { return screenlineID; }

    /** The decoder of the counters' files, how many counters and their layout. */
    public void setCounterSetup(String decoder, int counters, String config) {
        counterDecoder = decoder;
        this.counters = counters;
        counterConfig = config;
    }

    @Override
    public String toString() {
        return "survey " + surveyId + " project " + projectId + " client id " + clientSurveyId + " station " + stationId
            + " " + typeOfSurvey + " " + durationHours + "h"
            + (counterDecoder == null ? "" : " counters " + counters + " " + counterDecoder + " " + counterConfig);
    }
}
