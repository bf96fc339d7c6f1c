// Stand-in for the host product's CRPGroupThresholdCalculator: only the members this project calls.
package com.deus.wim.culway;

import org.qmr.cal44.CRPFile;

/** Works out a site's load factors from the calibration runs of a CRP file and sets them on it. */
public interface CRPGroupThresholdCalculator {

    void calculate(CRPFile crp, CulwayLocationLoadFactors siteLoadFactors, boolean applyCutoffs);
}
