// Stand-in for the host product's TrafficServerLicense: only the members this project calls.
package com.wellalin.traffic;

/** The licensed company, from the settings (licence.companyid). */
public class TrafficServerLicense {

    private final String companyId;

    public TrafficServerLicense(String companyId) { this.companyId = companyId; }

    public String getCompanyId() { return companyId; }
}
