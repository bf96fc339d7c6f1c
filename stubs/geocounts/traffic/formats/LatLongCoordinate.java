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

    /** {latitude, longitude, height}; the height is not kept, so it is 0. */
    public double[] toLatLngHeight() {
        return new double[] {latitude, longitude, 0};
    }
}
