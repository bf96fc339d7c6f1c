// Stand-in for the host product's CoBranding: only the members this project calls.
package com.wellalin.traffic;

/** An organization's branding on reports. */
public class CoBranding {

    public final String name;
    public String companyLogo_Url;

    public CoBranding(String name, String companyLogo_Url) {
        this.name = name;
        this.companyLogo_Url = companyLogo_Url;
    }
}
