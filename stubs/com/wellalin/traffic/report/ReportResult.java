// Stand-in for the host product's ReportResult: only the members this project calls.
package com.wellalin.traffic.report;

import com.wellalin.traffic.filters.VehicleFilter;

/** What a report hands back: the file it wrote, if any; one built from vehicles takes them as a filter. */
public class ReportResult extends VehicleFilter {

    protected final String fileName;

    public ReportResult(String fileName) { this.fileName = fileName; }

    /** A result held in memory, with no file. */
    public ReportResult() { this(null); }

    public String getFileName() { return fileName; }
}
