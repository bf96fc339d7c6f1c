// Stand-in for the host product's CulwayLegalLoadCalculator: only the members this project calls.
package com.deus.wim.culway;

import com.deus.wim.culway.report.StandardCulwayReportRejectionFilter;
import com.wellalin.traffic.common.Vehicle;

/**
 * Works out a vehicle's legal gross mass (t) as the sum of its axle groups' general mass limits:
 * steer group 6.0 (one axle) or 10.0 (twin steer); other groups 9.0 single, 16.5 tandem, 20.0
 * triaxle or more. When the site's adjustments are in use the limit is moved onto the weighing
 * scale: limit * (1 + GVM tolerance) + GVM correction. As a filter it sets each passing vehicle's
 * legal mass.
 */
public class CulwayLegalLoadCalculator extends StandardCulwayReportRejectionFilter {

    private final CulwayLocationLoadFactors factors;

    public CulwayLegalLoadCalculator() { this(new CulwayLocationLoadFactors()); }

    public CulwayLegalLoadCalculator(CulwayLocationLoadFactors factors) { this.factors = factors; }

    public static double groupLimit(int groupIndex, int axles) {
        if (groupIndex == 0) return axles == 1 ? 6.0 : 10.0;
        return axles == 1 ? 9.0 : axles == 2 ? 16.5 : 20.0;
    }

    public double getLegalGVM(Vehicle v) {
        double legal = 0;
        for (int i = 0; i < v.numberOfGroups(); i++) legal += groupLimit(i, v.getGroup(i).numberOfAxles());
        if (factors.isUseAdjustments())
            legal = legal * (1 + factors.getGVMOverloadTolerance()) + factors.getGVMOverloadCorrection();
        return legal;
    }

    @Override
    public boolean doFilter(Vehicle v) throws Exception {
        if (!super.doFilter(v)) return false;
        v.setLegalMass(getLegalGVM(v));
        return true;
    }
}
