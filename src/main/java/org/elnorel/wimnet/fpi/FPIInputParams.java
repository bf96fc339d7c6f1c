package org.elnorel.wimnet.fpi;

import com.deus.wim.culway.CulwayLegalLoadCalculator;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.filters.StandardAxle;

/** Used to hold input data for the FPI Report calculations,
    such as legal load and speed limits. */
public class FPIInputParams {

    /**
     * The speed limit comes from the site's first position only, and legal loads come from the
     * site's load factors.
     */
    public FPIInputParams(TrafficMonitoringStation site)
    {
        legalCalculator = new CulwayLegalLoadCalculator(site.getLoadFactors());
        speedLimit = site.getPosition(0).getSpeed();
    }

    /** Speed limit in KPH. */
    public double speedLimit;

    /** The ESA calculator. */
    public StandardAxle esa = new StandardAxle();

    /** The legal-axle-load calculator. */
    public CulwayLegalLoadCalculator legalCalculator;
}
