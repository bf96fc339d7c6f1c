// Stand-in for the host product's ImageObjectInfo: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.Date;

/** A file stored for a station: its name, purpose, description, phase and date. */
public class ImageObjectInfo {

    public final int stationId;
    public final String contentName;
    public final String purpose;
    public final String description;
    public final String phase;
    public final long date;
    public final String user;

    public ImageObjectInfo(int stationId, String contentName, String purpose, String description, String phase, long date, String user) {
        this.stationId = stationId;
        this.contentName = contentName;
        this.purpose = purpose;
        this.description = description;
        this.phase = phase;
        this.date = date;
        this.user = user;
    }

    public String getContentName() { return contentName; }

    public Date getDate() { return new Date(date); }
}
