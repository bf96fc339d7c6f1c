// Stand-in for the host product's HistogramListReportResult: only the members this project calls.
package com.wellalin.traffic.report.util;

import com.vaultagemedia.math.Histogram;
import com.vaultagemedia.math.HistogramList;
import com.wellalin.traffic.report.ReportResult;
import java.util.Properties;

/** A report held in memory: one histogram of values (e.g. speeds) per column (e.g. hour of day), and the report's arguments. */
public class HistogramListReportResult extends ReportResult {

    private final HistogramList columns = new HistogramList();
    private int numberOfColumns;
    private final Properties args = new Properties();
    private String reportName;

    public HistogramListReportResult() {}

    public HistogramListReportResult(int bins, int numberOfColumns, double start, double binWidth) {
        this.numberOfColumns = numberOfColumns;
        for (int c = 0; c < numberOfColumns; c++) columns.add(new Histogram(start, bins, binWidth));
    }

    /** Counts the value count times in the column's histogram. */
    public void add(double value, int column, int count) {
        for (int i = 0; i < count; i++) columns.get(column).add(value);
    }

    public Histogram getHistogram(int column) { return columns.get(column); }

    public int getNumberOfColumns() { return numberOfColumns; }

    public Properties getArgs() { return args; }

    public void setReportName(String name) { reportName = name; }

    public String getReportName() { return reportName; }
}
