/*
 * Turns survey results into CSV text. print writes a report record as two-column label,value rows
 * built by toAusTrafficResults, one period after the other. toFilename names the output from the
 * station's road, urban area and start month. toString flattens a WhitehorseCSVExportRecord into
 * one comma-separated line. PeakTime is the peak analysis shared with the export record.
 */
package gov.quavenor.vic.whitehorsecc.traffic;

import com.wellalin.traffic.common.PeakHour;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMath;
import com.wellalin.traffic.thirdparty.taps.SpeedClassExcelInputs;
import com.vaultagemedia.apputils.Nullifier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WhitehorseCommonReportPrinter {

    public WhitehorseCommonReportPrinter() {
    }
    
    /**
     * Returns the short filename for a results file, built from the station's
     * road, urban area and start month.
     *
     * @return Non null
     */
     public String toFilename(TrafficReportFilter reportRec) {        
        // Parts are joined by single spaces; road "Main Rd." with no urban area gives "Main Rd  -
        // Traffic Survey - " followed by month and year, then ".csv", the dot becoming a space
        // beside the joining space.
        ArrayList<String> items = new ArrayList<String>();
        if (reportRec.taps.stationInfo.road != null) {
            items.add(reportRec.taps.stationInfo.road.replace('.', ' '));
        }
        if (reportRec.taps.stationInfo.urbanareaname != null) {
            items.add(reportRec.taps.stationInfo.urbanareaname);
        }
        // The dash separates location from title, so with neither road nor urban area the name
        // starts with "Traffic Survey -".
        if (items.size() > 0) {
            items.add("-");
        }
        items.add("Traffic Survey -");
        SimpleDateFormat sdf = TimeUtils.simpleDateFormat("MMMM yyyy");
        // Start_Date must already be set, or formatting fails; export sets it first.
        items.add(sdf.format(reportRec.taps.stationInfo.Start_Date));
        StringBuilder result = new StringBuilder(items.get(0));
        for (int i = 1; i < items.size(); i++) {
            result.append(' ');
            result.append(items.get(i));
        }
        result.append(".csv");
        return result.toString();
    }
    
    public void print(File ausTrafficReport, TrafficReportRec reportRec,SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo stationRec) throws FileNotFoundException
    {
        // Creates or truncates the file, throwing FileNotFoundException if it cannot be opened;
        // closed in finally even if printing throws.
        PrintWriter writer = new PrintWriter(ausTrafficReport);
        try {
            print(reportRec,stationRec,writer);
        }
        finally { writer.close(); }
    }

    public void print(TrafficReportRec reportRec,SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo stationRec,PrintWriter out) 
    {
        // Delegates to the print_2018 layout.
        print_2018(reportRec, out);
    }
     public void print_2018(TrafficReportRec reportRec,PrintWriter out) 
     {
         String[][] result = toAusTrafficResults(reportRec);
         {
            // Each row is written as label,value with a CRLF ending on every platform, flushed row
            // by row.
            for(int r=0;r<result.length;r++)                 
            {  out.print(result[r][0]+","+result[r][1]);
               out.print("\r\n");
               out.flush();
            }
        }
     }

     private final DecimalFormat df2 = new DecimalFormat("0.00");
     
    /**
     * @param taps
     * @return Rows of label and value strings. Never null.
     */
    public String[][] toAusTrafficResults(SpeedClassExcelInputs taps) {
        String[][] result = new String[26][2];
        int row = 0;
        String periodLabel = "Average Weekday ";
        addResult(result, row++, periodLabel, "Daily Volume (v)", taps.days);
        addResult(result, row++, periodLabel, "Daily Volume (b)",0);
        return result;
                
    }
    public String[][] toAusTrafficResults(TrafficReportRec reportRec) {
        // Twenty-six rows: thirteen for the weekday period, then thirteen for the weekly period.
        String[][] result = new String[26][2];
        int row = 0;
        for (int i = 0; i<2; i++) {
            TrafficReportRec.DayPeriod r = i < 1 ? reportRec.Weekday : reportRec.Weekly;
            String periodLabel = i < 1 ? "Average Weekday " : "Weekly Average ";
            // Casting truncates, so an average of 1234.9 prints as 1234, unlike daily_vol() in the
            // export record, which rounds.
            addResult(result, row++, periodLabel, "Daily Volume (v)", (int)r.Daily.v.getADT());
            addResult(result, row++, periodLabel, "Daily Volume (b)", (int) r.Daily.b.getADT());
            // Each peak pair runs the analysis on that half-day's volumes alone, reading the AM
            // fields for AM rows and the PM fields for PM rows; only the hour is written as the
            // time.
            PeakHour ph = PeakTime(r.AM.v);
            addResult(result, row++, periodLabel, "AM Peak Time (v)", ph.AMPeakHour);
            addResult(result, row++, periodLabel, "AM Peak Volume (v)", ph.AMPeakValue);
            ph = PeakTime(r.AM.b);
            addResult(result, row++, periodLabel, "AM Peak Time (b)", ph.AMPeakHour);
            addResult(result, row++, periodLabel, "AM Peak Volume (b)", ph.AMPeakValue);
            ph = PeakTime(r.PM.v);
            addResult(result, row++, periodLabel, "PM Peak Time (v)", ph.PMPeakHour);
            addResult(result, row++, periodLabel, "PM Peak Volume (v)", ph.PMPeakValue);
            ph = PeakTime(r.PM.b);
            addResult(result, row++, periodLabel, "PM Peak Time (b)", ph.PMPeakHour);
            addResult(result, row++, periodLabel, "PM Peak Volume (b)", ph.PMPeakValue);           
            // Two decimals; the heavy-vehicle fraction is first scaled to a percent, so 0.0734
            // prints as 7.34.
            addResult(result, row++, periodLabel, "85th Percentile Speed", df2.format(r.spd85Motorized()));
            addResult(result, row++, periodLabel, "Average Speed", df2.format(r.spdAvgMotorized()));
            addResult(result, row++, periodLabel, "% Heavy Vehicles", df2.format(r.fractionTrucks() * 100));
        }
        return result;
    }
    public static PeakHour PeakTime(TrafficReportRec.CarTruckBike_Day v) {
        return TrafficMath.analyzePeaks(v.Volumes);
    }
    
    /**
     * Numbers are boxed and printed with toString; a null value throws NullPointerException here.
     */
    private void addResult(String[][] result, int row, String periodLabel, String valueLabel, Object value) {
        result[row][0] = periodLabel + valueLabel;
        result[row][1] = value.toString();
    }
    
    public static String toString(WhitehorseCSVExportRecord rec) {
        final char DELIM = ',';
        StringBuilder result = new StringBuilder();
        result.append(Nullifier.notNull(rec.surveyID));result.append(',');
        result.append(Nullifier.notNull(rec.Property_No));result.append(',');
        result.append(Nullifier.notNull(rec.Street));result.append(',');
        result.append(Nullifier.notNull(rec.Purchase_Order_No));result.append(',');
        // The date is written as its raw number, not as a formatted date.
        result.append(rec.Date);result.append(',');
        
        // Field order is identity, then weekday volume, peaks (time as hh:mm) and speeds, then the
        // same for weekly, then class shares. The heavy-vehicle fraction is not written.
        result.append(rec.Ave_weekday.daily_vol());result.append(',');
        result.append(hhmm(rec.Ave_weekday.AM_peak_time));result.append(',');
        result.append(rec.Ave_weekday.AM_peak_vol);result.append(',');
        result.append(hhmm(rec.Ave_weekday.PM_peak_time));result.append(',');
        result.append(rec.Ave_weekday.PM_peak_vol);result.append(',');
        result.append(rec.Ave_weekday.percentile_85th_speed);result.append(',');
        result.append(rec.Ave_weekday.average_speed);result.append(',');

        result.append(rec.Ave_weekly.daily_vol());result.append(',');
        result.append(hhmm(rec.Ave_weekly.AM_peak_time));result.append(',');
        result.append(rec.Ave_weekly.AM_peak_vol);result.append(',');
        result.append(hhmm(rec.Ave_weekly.PM_peak_time));result.append(',');
        result.append(rec.Ave_weekly.PM_peak_vol);result.append(',');
        result.append(rec.Ave_weekly.percentile_85th_speed);result.append(',');
        // No trailing comma here, because the class loop puts a comma before each value.
        result.append(rec.Ave_weekly.average_speed);        
        
        // Writes classes 1 to 13 only, thirteen columns; each double is printed in its default
        // form, so 12.5 appears as "12.5".
        for(int vclass=1;vclass<14;vclass++) {
            result.append(',');
            result.append(rec.ClassPct[vclass]);
        }        
        return result.toString();
	}

    /** A peak time {hour, minute} as hh:mm. */
    private static String hhmm(int[] time) {
        // Zero-pads both parts, so {7, 5} becomes "07:05".
        return String.format("%02d:%02d", time[0], time[1]);
    }
}
