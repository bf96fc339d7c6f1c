// Stand-in for the host product's CulwayLocationLoadFactors: only the members this project calls.
package com.deus.wim.culway;

/** A site's weighing calibration: the gross (GVM) correction and tolerance and one adjustment per axle group. */
public class CulwayLocationLoadFactors {

    public static final int GROUPS = 3;

    /** The adjustment of one axle group (0 steer, 1 drive, 2 trailer) and whether it is used. */
    public static class GroupLoadFactors {
        private CulwayGroupOverloadAdjustment adjustment = new CulwayGroupOverloadAdjustment();
        private boolean used;

        public void setAdjustment(CulwayGroupOverloadAdjustment adjustment, boolean use) {
            this.adjustment = adjustment;
            this.used = use;
        }

        public CulwayGroupOverloadAdjustment getAdjustment() { return adjustment; }

        public boolean isUsed() { return used; }
    }

    private final GroupLoadFactors[] groups = new GroupLoadFactors[GROUPS];
    private boolean useAdjustments;
    private double gvmOverloadCorrection, gvmOverloadTolerance;

    public CulwayLocationLoadFactors() {
        for (int i = 0; i < GROUPS; i++) groups[i] = new GroupLoadFactors();
    }

    public GroupLoadFactors getGroup(int i) { return groups[i]; }

    public void setUseAdjustments(boolean use) { useAdjustments = use; }

    public boolean isUseAdjustments() { return useAdjustments; }

    public void setGVMOverloadCorrection(double t) { gvmOverloadCorrection = t; }

    public double getGVMOverloadCorrection() { return gvmOverloadCorrection; }

    public void setGVMOverloadTolerance(double fraction) { gvmOverloadTolerance = fraction; }

    public double getGVMOverloadTolerance() { return gvmOverloadTolerance; }

    /** One line for the gross factors, then one line per group. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GVM correction=" + gvmOverloadCorrection + " tolerance=" + gvmOverloadTolerance
            + " useAdjustments=" + useAdjustments);
        for (int i = 0; i < GROUPS; i++)
            sb.append("\ngroup ").append(i + 1).append(" correction=").append(groups[i].adjustment.getCorrectionFactor())
              .append(" tolerance=").append(groups[i].adjustment.getTolerance()).append(" used=").append(groups[i].used);
        return sb.toString();
    }
}
