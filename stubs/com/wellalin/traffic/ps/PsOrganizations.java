// Stand-in for the host product's PsOrganizations: only the members this project calls.
package com.wellalin.traffic.ps;

import com.wellalin.traffic.CoBranding;
import java.util.HashMap;
import java.util.Map;

/** The organizations' brandings, by name, in memory. */
public class PsOrganizations {

    private final Map<String, CoBranding> brandings = new HashMap<>();

    public void add(CoBranding b) { brandings.put(b.name, b); }

    /** The organization's branding; with useDefault, an unknown name gives the host's own logo. */
    public CoBranding getOrganization(String name, boolean useDefault) {
        CoBranding b = brandings.get(name);
        return b == null && useDefault ? new CoBranding(name, "res/logo.png") : b;
    }
}
