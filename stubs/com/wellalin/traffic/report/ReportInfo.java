// Stand-in for the host product's ReportInfo: only the members this project calls.
package com.wellalin.traffic.report;

/** What a report is called and which kinds of request it takes. */
public class ReportInfo {

    public final String name, version;
    public final boolean dateRange, timeRange, multipleLoop, reportHeader, monthly, includeInMonthly, daily, individualVehicle;
    public final int maxFileType, minFileType;

    public ReportInfo(String name, String version, boolean dateRange, boolean timeRange, boolean multipleLoop,
                      boolean reportHeader, boolean monthly, boolean includeInMonthly, boolean daily,
                      boolean individualVehicle, int maxFileType, int minFileType) {
        this.name = name;
        this.version = version;
        this.dateRange = dateRange;
        this.timeRange = timeRange;
        this.multipleLoop = multipleLoop;
        this.reportHeader = reportHeader;
        this.monthly = monthly;
        this.includeInMonthly = includeInMonthly;
        this.daily = daily;
        this.individualVehicle = individualVehicle;
        this.maxFileType = maxFileType;
        this.minFileType = minFileType;
    }
}
