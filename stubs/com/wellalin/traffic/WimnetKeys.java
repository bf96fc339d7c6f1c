// Stand-in for the host product's WimnetKeys: only the members this project calls.
package com.wellalin.traffic;

public class WimnetKeys {

    /** The page that sends downloads (source=<download key>). */
    public static final String EXPORT_JSP = "export.jsp";
}
