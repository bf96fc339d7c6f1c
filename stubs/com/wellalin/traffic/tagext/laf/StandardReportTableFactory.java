// Stand-in for the host product's StandardReportTableFactory: only the members this project calls.
package com.wellalin.traffic.tagext.laf;

import bias.security.User;
import com.vaultagemedia.math.Histogram;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.htmlutils.HTMLTableRow;
import com.wellalin.traffic.common.HumanActivityClock;
import com.wellalin.traffic.report.util.HistogramListReportResult;

/** Renders report results as HTML tables. */
public class StandardReportTableFactory {

    /** How report tables are formatted for a user. */
    public static class ReportTableFormatOptions {
        public final User user;

        ReportTableFormatOptions(User user) { this.user = user; }
    }

    public static ReportTableFormatOptions createOptions(User user) { return new ReportTableFormatOptions(user); }

    /** One row per bin (labelled by where it starts), one column per histogram of the result, and a total row. */
    public static HTMLTable generateHTMLTable(HistogramListReportResult result, ReportTableFormatOptions options) {
        return table(result, "", 1);
    }

    /** As generateHTMLTable, with the columns labelled by the hour of day they start at (arg timeinc: hours a column). */
    public static HTMLTable speedDay(HistogramListReportResult result, ReportTableFormatOptions options, HumanActivityClock clock) {
        return table(result, ":00", Integer.parseInt(result.getArgs().getProperty("timeinc", "1")));
    }

    private static HTMLTable table(HistogramListReportResult result, String columnSuffix, int columnStep) {
        int cols = result.getNumberOfColumns();
        HTMLTable table = new HTMLTable(1, 0, cols + 1);
        table.setCaption(result.getReportName());
        for (int c = 0; c < cols; c++) table.getHeaderRow(0).getCell(c + 1).setValue(c * columnStep + columnSuffix);
        int bins = cols == 0 ? 0 : result.getHistogram(0).size();
        int[] totals = new int[cols];
        for (int b = 0; b < bins; b++) {
            HTMLTableRow row = table.addBodyRow();
            row.getCell(0).setValue(result.getHistogram(0).getBinStart(b));
            for (int c = 0; c < cols; c++) {
                Histogram h = result.getHistogram(c);
                row.getCell(c + 1).setValue(h.getCategory(b).getNumber());
                totals[c] += h.getCategory(b).getNumber();
            }
        }
        HTMLTableRow total = table.addBodyRow();
        total.getCell(0).setValue("Total");
        for (int c = 0; c < cols; c++) total.getCell(c + 1).setValue(totals[c]);
        return table;
    }
}
