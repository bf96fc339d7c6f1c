/*
 * Adds nothing to HistogramListReportResult and only gives it a separate type.
 */
package gov.elnorel.traffic.submittal;

import com.wellalin.traffic.report.util.HistogramListReportResult;

public class SpeedByDayofWeekReportBridge  extends HistogramListReportResult
{
}
