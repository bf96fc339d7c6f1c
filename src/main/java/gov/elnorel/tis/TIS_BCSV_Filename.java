/*
 * Builds a BCSV filename from a counter ID and a start time. The name is the day after the start
 * as yyMMdd, then the counter ID, then "Start" and the start day as yyyyMMdd. It ends with
 * "at0000_", fileNumber_WTF and ".BCSV".
 */
package gov.elnorel.tis;

import geocounts.traffic.formats.RawFmtUtils;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Gets the TIS BCSV filename matching the date and number
 */

public class TIS_BCSV_Filename{
    /**
     * Number written after the underscore; it is 52 unless a caller sets it.
     */
    public int fileNumber_WTF = 52;
    private SimpleDateFormat sdfDownload = RawFmtUtils.simpleDateFormat("yyMMdd");
    private SimpleDateFormat sdfStart = RawFmtUtils.simpleDateFormat("yyyyMMdd");

    public String toString(String counterID,long startDate){
        GregorianCalendar gc = RawFmtUtils.newGregorianCalendar(startDate);
        String start = sdfStart.format(gc.getTime());
        // Adding one day rolls over month and year ends, so the last day of a month gives the
        // first day of the next.
        gc.add(GregorianCalendar.DAY_OF_MONTH,1);  //download date is the day after the start
        String downloadTime = sdfDownload.format(gc.getTime());
        StringBuilder result = new StringBuilder();
        result.append(downloadTime);
        result.append(counterID);
        result.append("Start");
        result.append(start);
        result.append("at");
        // The time is always written as 0000, whatever time of day startDate holds.
        result.append("0000");
        result.append('_');
        result.append(fileNumber_WTF);
        result.append(".BCSV");
        return result.toString();
    }
}
