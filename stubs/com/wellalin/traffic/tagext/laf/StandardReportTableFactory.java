// Stand-in for the host product's StandardReportTableFactory: only the members this project calls.
package com.wellalin.traffic.tagext.laf;

public class StandardReportTableFactory {

    /** How report tables are formatted for a user. */
    public static class ReportTableFormatOptions {
    }
}
