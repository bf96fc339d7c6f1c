// Stand-in for the host product's CRPRun: only the members this project calls.
package org.qmr.cal44;

/** One calibration run of a test vehicle: static (SWt) and measured (CWt) weights in tonnes, gross and per axle group. */
public class CRPRun {

    public static class GroupWeight {
        public double SWt, CWt;
    }

    public final long vehicleId;
    public double SWt_gross, CWt_gross;
    public final GroupWeight[] groupWeight = { new GroupWeight(), new GroupWeight(), new GroupWeight() };

    public CRPRun(long vehicleId) { this.vehicleId = vehicleId; }
}
