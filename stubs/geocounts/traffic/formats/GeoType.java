// Stand-in for the host product's GeoType: only the members this project calls.
package geocounts.traffic.formats;

/** Kinds of place a GeoCounts address can point at. */
public enum GeoType {
    station
}
