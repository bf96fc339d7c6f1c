// Stand-in for the host product's ExportReportResult: only the members this project calls.
package com.wellalin.traffic.report.util;

import com.wellalin.traffic.report.ReportResult;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** A report result that is a text file the report writes through getWriter. */
public class ExportReportResult extends ReportResult {

    private final PrintWriter writer;

    public ExportReportResult(String fileName) throws IOException {
        super(fileName);
        writer = new PrintWriter(new FileWriter(fileName));
    }

    public PrintWriter getWriter() { return writer; }

    public void closeWriter() { writer.close(); }
}
