// Stand-in for the host product's ReportRequest: only the members this project calls.
package com.wellalin.traffic.report;

import com.wellalin.traffic.common.TrafficMonitoringStation;
import java.util.Properties;

/** A station, its logging positions to report on, a time range [from, to) in ms, and named arguments. */
public class ReportRequest {

    private final TrafficMonitoringStation site;
    private final int[] locIds;
    private final long from, to;
    private final Properties args;

    public ReportRequest(TrafficMonitoringStation site, int[] locIds, long from, long to, Properties args) {
        this.site = site;
        this.locIds = locIds;
        this.from = from;
        this.to = to;
        this.args = args;
    }

    public TrafficMonitoringStation getSite() { return site; }

    public int[] getLocIds() { return locIds; }

    public long getFrom() { return from; }

    public long getTo() { return to; }

    public Properties getArgs() { return args; }

    /** The named argument as an int, or the fallback when it is not given. */
    public int getParameter(String name, int fallback) {
        String v = args.getProperty(name);
        return v == null ? fallback : Integer.parseInt(v.trim());
    }
}
