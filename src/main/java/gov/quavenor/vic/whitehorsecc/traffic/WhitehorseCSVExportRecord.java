/*
 * Holds one survey's summary as a single CSV record: identity fields from the site info, weekday
 * and weekly averages, and per-class percentages. The outer setFrom fills every field from a
 * report record and site info, delegating each period to the nested setFrom.
 * WhitehorseCommonReportPrinter.toString then writes the fields in a fixed order.
 */
package gov.quavenor.vic.whitehorsecc.traffic;

import com.wellalin.traffic.thirdparty.taps.SpeedClassExcelInputs;

public class WhitehorseCSVExportRecord {
    public String surveyID;
    public String Property_No;
    public String Street;
    public String Purchase_Order_No;
    public long   Date;
    /**
     * Averages for one day period; setFrom reads only that period's Daily figures.
     */
    public static class WhitehorseCSVExportRecord_Ave {
        public double daily_vol;
        /**
         * Rounds to the nearest whole vehicle, so 1234.5 becomes 1235.
         */
        public int daily_vol() { return (int) Math.round(daily_vol); }
        /**
         * Index 0 is the hour and index 1 the minute, the order hhmm in the printer expects.
         */
        public int[] AM_peak_time = new int[2];
        public double AM_peak_vol;
        public int[] PM_peak_time = new int[2];
        public double PM_peak_vol;
        public double percentile_85th_speed;
        public double average_speed;
        public double fractionHeavyVehicles;
        

        public void setFrom(TrafficReportRec.DayPeriod reportRec) {
            daily_vol = reportRec.Daily.v.getADT();
            // Peak hour, minute and value all come from analyzing the same Daily vehicle volumes.
            AM_peak_time[0] = WhitehorseCommonReportPrinter.PeakTime(reportRec.Daily.v).AMPeakHour;
            AM_peak_time[1] = WhitehorseCommonReportPrinter.PeakTime(reportRec.Daily.v).AMPeakMinute;
            AM_peak_vol = WhitehorseCommonReportPrinter.PeakTime(reportRec.Daily.v).AMPeakValue;
            PM_peak_time[0] = WhitehorseCommonReportPrinter.PeakTime(reportRec.Daily.v).PMPeakHour;
            PM_peak_time[1] = WhitehorseCommonReportPrinter.PeakTime(reportRec.Daily.v).PMPeakMinute;
            PM_peak_vol = WhitehorseCommonReportPrinter.PeakTime(reportRec.Daily.v).PMPeakValue;
            percentile_85th_speed = reportRec.Daily.getMotorized85PercentileKph();
            average_speed = reportRec.Daily.AvgMotorizedSpeed();
            fractionHeavyVehicles = reportRec.Daily.fractionTrucks();
        }
    }
    public final WhitehorseCSVExportRecord_Ave Ave_weekday = new WhitehorseCSVExportRecord_Ave();
    public final WhitehorseCSVExportRecord_Ave Ave_weekly = new WhitehorseCSVExportRecord_Ave();
    /**
     * Fourteen class slots; index 0 is filled here, but the printer writes only indices 1 to 13.
     */
    public final double[] ClassPct = new double[14];
    
    
    public void setFrom(TrafficReportRec reportRec,SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo stationRec) {
        surveyID = stationRec.surveyIDClient;
        Property_No = stationRec.description;
        Street = stationRec.road;
        Purchase_Order_No = stationRec.jobNo;
        Date =reportRec.firstTime;
        
        Ave_weekday.setFrom(reportRec.Weekday);
        Ave_weekly.setFrom(reportRec.Weekly);
        
        // Every class share comes from the weekly daily figures and is scaled to a percent, so a
        // fraction of 0.125 is stored as 12.5.
        for(int vc=0;vc<ClassPct.length;vc++) ClassPct[vc] = 100*reportRec.Weekly.Daily.getClassFraction(vc);
    }
}
