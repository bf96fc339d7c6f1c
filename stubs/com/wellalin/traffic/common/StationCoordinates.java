// Stand-in for the host product's StationCoordinates: only the members this project calls.
package com.wellalin.traffic.common;

/** Where a station is: its client id with latitude and longitude in degrees. */
public class StationCoordinates {

    public String clientID;
    public double latitude;
    public double longitude;
}
