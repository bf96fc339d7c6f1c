// Stand-in for the host product's StandardCulwayReport: only the members this project calls.
package com.deus.wim.culway.report;

import java.util.Properties;

public class StandardCulwayReport {

    /** Sets the filter's rules from the properties minspeed, maxspeed, mingross, maxgross, minaxles, maxaxles; others are ignored. */
    public static void setRejectionRules(StandardCulwayReportRejectionFilter f, Properties rules) {
        f.minSpeed = Double.parseDouble(rules.getProperty("minspeed", "" + f.minSpeed));
        f.maxSpeed = Double.parseDouble(rules.getProperty("maxspeed", "" + f.maxSpeed));
        f.minGross = Double.parseDouble(rules.getProperty("mingross", "" + f.minGross));
        f.maxGross = Double.parseDouble(rules.getProperty("maxgross", "" + f.maxGross));
        f.minAxles = Integer.parseInt(rules.getProperty("minaxles", "" + f.minAxles));
        f.maxAxles = Integer.parseInt(rules.getProperty("maxaxles", "" + f.maxAxles));
    }
}
