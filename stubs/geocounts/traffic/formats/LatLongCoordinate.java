// Stand-in for the host product's LatLongCoordinate: only the members this project calls.
package geocounts.traffic.formats;

/** A point in degrees. */
public class LatLongCoordinate {
    public double latitude;
    public double longitude;

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public void setLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** From {latitude, longitude}. */
    public void setLatLng(double[] latLng) { setLatLng(latLng[0], latLng[1]); }

    public void setFrom(com.wellalin.traffic.common.StationCoordinates c) { setLatLng(c.latitude, c.longitude); }

    /** {latitude, longitude, height}; the height is not kept, so it is 0. */
    public double[] toLatLngHeight() {
        return new double[] {latitude, longitude, 0};
    }
}
