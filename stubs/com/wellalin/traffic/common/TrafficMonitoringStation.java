// Stand-in for the host product's TrafficMonitoringStation: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.List;

/** A counting or weighing site with its logging positions. */
public class TrafficMonitoringStation {

    private int id;
    private String clientID;
    private final LoggingPositionList positions = new LoggingPositionList();

    /** Creates the station with n logging positions, on channels 1 to n (callers pass n, not the id). */
    public TrafficMonitoringStation(int n) {
        for (int ch = 1; ch <= n; ch++) positions._addPosition(new LoggingPosition(0, ch));
    }

    public enum DataStorageType { vbv, vehicletallies }

    String description;
    String vehicleClassifier;
    DataStorageType dataStorageType;

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public void setVehicleClassifier(String name) { this.vehicleClassifier = name; }

    public void setDataStorageType(DataStorageType type) { this.dataStorageType = type; }

    private String road, city, state, postedRoute, primaryRegion, surveyId, mapBook, mapRef, lrsStation;
    private double lat, lng, lrsOffset, segmentFromKm, segmentToKm;
    private boolean volume, classified, speed, wim;
    private int speedLimit;
    private final java.util.Map<String, String> surveyCycles = new java.util.LinkedHashMap<>();

    public int size() { return positions.size(); }

    public String getRoad() { return road; }

    public void setRoad(String road) { this.road = road; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public void setState(String state) { this.state = state; }

    public String getState() { return state; }

    /** The two roads a section runs between: "FROM RD - TO RD". */
    public void setDescription(String from, String to) { this.description = from + " - " + to; }

    /** What the station counts: volume, class, speed, weight. */
    public void setVolClassWIM(boolean volume, boolean classified, boolean speed, boolean wim) {
        this.volume = volume;
        this.classified = classified;
        this.speed = speed;
        this.wim = wim;
    }

    public boolean isVBV() { return dataStorageType == DataStorageType.vbv; }

    public String getMapBook() { return mapBook; }

    public String getMapRef() { return mapRef; }

    /** The map book's name (or null when none) and the grid reference in it. */
    public void setMapRef(String mapBook, String mapRef) {
        this.mapBook = mapBook;
        this.mapRef = mapRef;
    }

    /** {latitude, longitude}; {0, 0} when unknown. */
    public double[] getLatLng() { return new double[] {lat, lng}; }

    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public void setSurveyCycleCode(String typeOfSurvey, String cycleCode) { surveyCycles.put(typeOfSurvey, cycleCode); }

    public String getSurveyCycleCode(String typeOfSurvey) { return surveyCycles.get(typeOfSurvey); }

    public void setSurveyId(String surveyId) { this.surveyId = surveyId; }

    public String getSurveyId() { return surveyId; }

    public void setDefaultPrimaryRegion(String name) { this.primaryRegion = name; }

    public String getPrimaryRegionName() { return primaryRegion; }

    public void setPostedRouteNumber(String route) { this.postedRoute = route; }

    public String getPostedRouteNumber() { return postedRoute; }

    /** The station's id in the road authority's linear referencing system, and its offset (km). */
    public void setLRS_Station(String id, double offsetKm) {
        this.lrsStation = id;
        this.lrsOffset = offsetKm;
    }

    public String getLRS_Station() { return lrsStation; }

    /** The traffic segment the station counts, from and to chainage (km). */
    public void setLRS_TrafficSegment(double fromKm, double toKm) {
        this.segmentFromKm = fromKm;
        this.segmentToKm = toKm;
    }

    public double[] getLRS_TrafficSegment() { return new double[] {segmentFromKm, segmentToKm}; }

    /** Sets every position's speed limit, km/h. */
    public void setSpeedLimit(int kph) {
        this.speedLimit = kph;
        for (LoggingPosition lp : positions) lp.setSpeed(kph);
    }

    /** The position on the channel (from 1), or null. */
    public LoggingPosition getPositionFromChannel(int channel) {
        for (LoggingPosition lp : positions) if (lp.getChannel() == channel) return lp;
        return null;
    }

    /** The i-th logging position, from 0. */
    public LoggingPosition getPosition(int i) { return positions.positions.get(i); }

    public LoggingPosition getPositionById(int id) { return positions.getPositionById(id); }

    private final com.deus.wim.culway.CulwayLocationLoadFactors loadFactors = new com.deus.wim.culway.CulwayLocationLoadFactors();

    /** The site's weighing calibration. */
    public com.deus.wim.culway.CulwayLocationLoadFactors getLoadFactors() { return loadFactors; }

    public int getId() { return id; }

    private final TrafficMonitoringStationLRSId lrs = new TrafficMonitoringStationLRSId(this);
    private boolean continuousMonitoring;
    private String loggerSiteId;

    public TrafficMonitoringStationLRSId getLRS() { return lrs; }

    public boolean isContinuousMonitoring() { return continuousMonitoring; }

    public void setContinuousMonitoring(boolean continuous) { continuousMonitoring = continuous; }

    /** The site id the station's logger writes in its files. */
    public String getLoggerSiteId() { return loggerSiteId; }

    public void setLoggerSiteId(String id) { loggerSiteId = id; }

    /** The station's client id and position, as a new object. */
    public StationCoordinates copyCoordinates() {
        StationCoordinates c = new StationCoordinates();
        c.clientID = clientID;
        c.setLatLng(getLatLng());
        return c;
    }

    public void setId(int id) { this.id = id; }

    public String getClientID() { return clientID; }

    public void setClientID(String clientID) { this.clientID = clientID; }

    /** Adds a position: id, channel, lane and the compass codes travelled from and to (null: none). */
    public LoggingPosition addPosition(int id, int channel, int lane, Integer dirFrom, Integer dirTo) {
        LoggingPosition lp = new LoggingPosition(id, channel);
        lp.setLane(lane);
        if (dirFrom != null) lp.setDirectionFrom(dirFrom);
        if (dirTo != null) lp.setDirectionTo(dirTo);
        positions._addPosition(lp);
        return lp;
    }

    public void _addPositions(LoggingPositionList list) {
        for (LoggingPosition lp : list) positions._addPosition(lp);
    }

    public LoggingPositionList getLoggingPositions() { return positions; }

    public LoggingPositionList getMonitoredPositions() { return positions; }
}
