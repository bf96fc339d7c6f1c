// Stand-in for the host product's AxleRec: only the members this project calls.
package geocounts.traffic.formats;

public class AxleRec {
    /** Spacing from the axle ahead, in metres. */
    public double aspaceMeters;
    /** Mass on the axle, in tonnes. */
    public double massTonnes;
}
