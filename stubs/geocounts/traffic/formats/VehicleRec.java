// Stand-in for the host product's VehicleRec: only the members this project calls.
package geocounts.traffic.formats;

import java.util.ArrayList;
import java.util.List;

/** One vehicle; which fields a file records is told by the header's VV (and VA for axles). */
public class VehicleRec extends ObservationRec {

    public static class OtherClassifications {
        /** Class of the vehicle in each classification scheme; [0] is the header's TC scheme. */
        public final int[] vclassType = new int[4];
        /** Quality code of the detection. */
        public int qc;
    }

    /** The vehicle's id in the host's store (0 when not known). */
    public long id;
    public double speedKph;
    public double wheelbaseMeters;
    public double lengthMeters;
    /** Gross, tare and legal mass, in tonnes. */
    public double massTonnes, tareTonnes, legalTonnes;
    public double esal;
    public int naxles;

    public double getSpeedKph() { return speedKph; }
    public int ngroups;
    public final OtherClassifications otherClassifications = new OtherClassifications();
    public final List<AxleRec> axles = new ArrayList<>();
    /** Number of axles in each axle group, front to back (null when not known). */
    public int[] groups;

    public int getTCValue() { return otherClassifications.vclassType[0]; }

    public void setTCValue(int vclass) { otherClassifications.vclassType[0] = vclass; }

    public AxleRec addAxle() {
        AxleRec a = new AxleRec();
        axles.add(a);
        return a;
    }

    /** Sets the axle groups, and so the number of groups. */
    public void setGroups(int[] axlesPerGroup) {
        groups = axlesPerGroup;
        ngroups = axlesPerGroup.length;
    }
}
