// Stand-in for the host product's StationCoordinates: only the members this project calls.
package com.wellalin.traffic.common;

/** Where a station is: its client id with latitude and longitude in degrees. */
public class StationCoordinates {

    public String clientID;
    public double latitude;
    public double longitude;
    /** When the position was taken (ms), 0 when unknown. */
    public long dateTime;

    /** Whether a position is held (not 0,0). */
    public boolean isSet() { return latitude != 0 || longitude != 0; }

    public void copyFrom(StationCoordinates c) {
        clientID = c.clientID;
        setFrom(c);
        dateTime = c.dateTime;
    }

    /** Takes the position only. */
    public void setFrom(StationCoordinates c) {
        latitude = c.latitude;
        longitude = c.longitude;
    }

    public void setLatLng(double[] latLng) {
        latitude = latLng[0];
        longitude = latLng[1];
    }
}
