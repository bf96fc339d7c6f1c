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

        private final StationCoordinates coordinate = new StationCoordinates();
        private long actualStart;
        private long actualEnd;
        public String tech_install;
        public String tech_retrieve;
        public String surveyStartComment;
        public String surveyEndComment;
        public String surfaceType;
        public int detectorSpacingMM;
        public double roadWidthM;

        /** Where the counter was set up (not set: 0,0). */
        public StationCoordinates getCoordinate() { return coordinate; }

        public long getActualStart() { return actualStart; }

        public long getActualEnd() { return actualEnd; }

        public void setActual(long start, long end) {
            actualStart = start;
            actualEnd = end;
        }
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

    private String officeNotes;
    private boolean recounted;

    public String getOfficeNotes() { return officeNotes; }

    public void setOfficeNotes(String notes) { officeNotes = notes; }

    public boolean wasRecounted() { return recounted; }

    public void setRecounted(boolean recounted) { this.recounted = recounted; }

    /** Latitude, longitude and height (m) of the field position. */
    public double[] getLatLongHeight() { return new double[] {field.getCoordinate().latitude, field.getCoordinate().longitude, 0}; }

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
