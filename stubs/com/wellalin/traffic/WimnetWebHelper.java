// Stand-in for the host product's WimnetWebHelper: only the members this project calls.
package com.wellalin.traffic;

public class WimnetWebHelper {

    static WimnetServiceImpl service;

    public static WimnetServiceImpl getWimnetService() { return service; }

    public static boolean hasInit() { return service != null; }
}
