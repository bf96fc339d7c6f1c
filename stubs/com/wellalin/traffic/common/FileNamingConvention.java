// Stand-in for the host product's FileNamingConvention: only the members this project calls.
package com.wellalin.traffic.common;

/**
 * A file name that carries a station, a position, times and a project id: fromString reads a
 * name, getFilename writes one, and toString gives the file name.
 */
public abstract class FileNamingConvention {

    private TrafficMonitoringStation site;
    private LoggingPosition position;
    private long start, end, created;
    private String projectId;

    public void set(TrafficMonitoringStation site, LoggingPosition position, long start, long end, long created, String projectId) {
        this.site = site;
        this.position = position;
        this.start = start;
        this.end = end;
        this.created = created;
        this.projectId = projectId;
    }

    public TrafficMonitoringStation getSite() { return site; }

    public LoggingPosition getPosition() { return position; }

    public long getStart() { return start; }

    public long getEnd() { return end; }

    public long getCreated() { return created; }

    public String getProjectId() { return projectId; }

    /** Reads a file name of this convention; a convention that reads none refuses it. */
    public void fromString(String value) throws Exception {
        throw new Exception(getClass().getSimpleName() + " reads no file names: " + value);
    }

    public abstract String getFilename() throws Exception;

    /** A name from three parts, joined by underscores. */
    public String getFilename(String a, String b, String c) {
        return a + "_" + b + "_" + c;
    }

    @Override
    public String toString() {
        try {
            return getFilename();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
