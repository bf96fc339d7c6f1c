package com.wellalin.traffic.thirdparty.taps;

import com.wellalin.htmlutils.HTMLRenderer;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.htmlutils.HTMLTableRow;
import com.wellalin.traffic.common.PeakHour;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.tagext.ConvertWriter;
import com.wellalin.traffic.tagext.laf.HTMLTableInfo;
import com.wellalin.traffic.thirdparty.ms.ExcelPOIWriter;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Produces the Speed and Class summary output.
 * The aim of this class is to create printed output to meet TAPS data formatting requirements.
 * <p>
 * Includes multiple print formats.
 *
 */
public class SpeedClassExcelPrinter {
    /**
     * DecimalFormat is not thread-safe, so one printer instance should not print on several
     * threads at once.
     */
    private final DecimalFormat df5 = new DecimalFormat("0.00000");
    private final DecimalFormat df2 = new DecimalFormat("0.00");
    public final String VERSION = "1.04";

    public static class SpeedClassExcelPrinterOptions extends TAPSExcelPrinter.TAPSExcelPrinterOptions {
        /** File naming convention to use */
        public TAPSFileNamingNoExt fn = TAPSFileNamingNoExt.taps;
        /**
         * Formatting a long gives the date of that epoch-millisecond timestamp.
         */
        private final SimpleDateFormat sdf = TimeUtils.simpleDateFormat("yyyy/MM/dd");
        public boolean useFilteredTrafficFor85thPercentileSpeed = true;
        /** Use filtered counts, or all traffic for speed stats */
        final boolean USE_FILTERED_SPEEDS = false;
        /**
         * This fixes how many class columns toStrings writes and how many class headers getHeaders
         * writes.
         */
        final int MAX_MOTORIZED_CLASSES = 14;
    }

    public final SpeedClassExcelPrinterOptions options = new SpeedClassExcelPrinterOptions();

    /**
     * Struct container for all data for a specific daily traffic survey.
     */
    public static class StationSurveyData {
        public TrafficSurvey survey;
        public TrafficMonitoringStation station;
        public int files;
    }

    /** Print output of a Speed and Class report in .XLSX format, to the specified output file */
    public void printExcel(File outputTapsReport, SpeedClassExcelInputs inputs) throws Exception {
        // Nothing reaches the file until close. Because close runs in finally, a file holding the
        // rows captured so far is still written if print throws.
        ToPrinterXLSXWriter writer=new ToPrinterXLSXWriter(options.template, outputTapsReport);
        try {
            print(writer, inputs);
        }
        finally {
            writer.close();
        }
    }

    /** Print output of a Speed and Class report in .CSV format, to the specified output file */
    public void printCSV(File tapsReport, SpeedClassExcelInputs inputs) throws IOException {
        ToPrinterCSVWriter writer=new ToPrinterCSVWriter(tapsReport);
        try {
            print(writer, inputs);
        }
        finally {
            writer.close();
        }
    }

    /** Print output of a Speed and Class report in .CSV format, to the specified writer */
    public void printCSV(PrintWriter tapsReport, SpeedClassExcelInputs inputs) throws IOException {
        ToPrinterCSVWriter writer=new ToPrinterCSVWriter(tapsReport);
        try {
            print(writer, inputs);
        }
        finally {
            writer.close();
        }
    }

    /** Print output of a Speed and Class report in .HTML format, to the specified output file */
    public void printHTML(File tapsReport, SpeedClassExcelInputs inputs) throws IOException {
        ToPrinterHTMLWriter writer=new ToPrinterHTMLWriter(tapsReport);
        try {
            print(writer, inputs);
        }
        finally {
            writer.close();
        }
    }

    /** Print output of a Speed and Class report in .HTML format, to the specified writer */
    public void printHTML(PrintWriter tapsReport, SpeedClassExcelInputs inputs) throws IOException {
        ToPrinterHTMLWriter writer=new ToPrinterHTMLWriter(tapsReport);
        try {
            print(writer, inputs);
        }
        finally {
            writer.close();
        }
    }

    /**
     * Print a list of surveys in HTML format.
     *
     * @param indexFile write the HTML index to this output file
     * @param contractID show this contract ID in the summary
     * @param surveysWithData show these surveys in the index
     * @throws FileNotFoundException if the output file cannot be written
     */
    public void printHTMLIndex(File indexFile, String contractID, List<StationSurveyData> surveysWithData) throws FileNotFoundException {
        HTMLTable t = new HTMLTable(
                "Station ID","Other Station ID","Client Survey ID","Road","Description","City/Suburb",
                "Survey ID","Survey Start","Latitude","Longitude","Notes","Files"
        );
        t.setId("project_"+contractID);
        for(StationSurveyData s : surveysWithData) {
            HTMLTableRow row = t.addBodyRow();
            int i=0;
            row.getCell(i++).setValue(s.station.getClientID());
            row.getCell(i++).setValue(s.station.getLoggerSiteId());
            row.getCell(i++).setValue(s.survey.getClientSurveyId());
            row.getCell(i++).setValue(s.station.getRoad());
            row.getCell(i++).setValue(s.station.getDescription());
            row.getCell(i++).setValue(s.station.getCity());
            row.getCell(i++).setValue(s.survey.getSurveyId());
            row.getCell(i++).setValue(options.sdf.format(s.survey.field.getActualStart()));
            // Index 0 goes under Latitude and index 1 under Longitude. The cells are filled in
            // header order, so the two lists must change together.
            double[] llh = s.survey.getLatLongHeight();
            row.getCell(i++).setValue(llh[0]);
            row.getCell(i++).setValue(llh[1]);
            row.getCell(i++).setValue(s.survey.getOfficeNotes());
            row.getCell(i++).setValue(s.files);
        }
        PrintWriter pw = new PrintWriter(indexFile);
        try {
            pw.println("<!doctype html><html><head><title>Project "+contractID+"</title></head>");
            pw.println("<body>");
            HTMLRenderer.render(pw,t);
            pw.println("</body></html>");
            pw.flush();
        }
        finally {
            pw.close();
        }
    }

    /**
     * Inner class
     * <p>
     * Setup object to help decision-making for which days to prepare output for.
     * Useful if the user specifies "only print one week of data".
     */
    static class DailyTrafficReportBothDirsList {
        public final List<SpeedClassExcelInputs.DayDir> reportableDays = new ArrayList<>();
        public final ArrayList<DailyTrafficReport> combined = new ArrayList<>();
        public final ArrayList<DailyTrafficReport> positiveDir = new ArrayList<>();
        public final ArrayList<DailyTrafficReport> negativeDir = new ArrayList<>();

        /**
         * Set the list up, and populate the 'reportableDays' list, based on a user limit or count to print.
         *
         * @param dayLimit show this many days maximum.  To show only one week of data, set this to 7.  To print all data, set it to a large number e.g. 1000.
         * @param tapsInputs taps data to compile stats for
         */
        public void select(int dayLimit, final SpeedClassExcelInputs tapsInputs, boolean includePartialDays) {
            List<SpeedClassExcelInputs.DayDir> daysToUse=tapsInputs.getDir(SpeedClassExcelInputs.TypeOfDay.all, includePartialDays);
            int countDays=0;
            for(int day=0;day<daysToUse.size();day++) {
                // Every day is counted, but only the first dayLimit are kept. reportableDays
                // therefore never holds more than dayLimit entries, and they stay in the order
                // getDir returns.
                if (countDays < dayLimit) {
                    reportableDays.add(daysToUse.get(day));
                }
                countDays++;
            }

            //Reorg this data somewhat, so we can print in consecutive blocks
            for(SpeedClassExcelInputs.DayDir b : reportableDays) {
                combined.add(b.combinedDir);
                positiveDir.add(b.positiveDir);
                negativeDir.add(b.negativeDir);
            }
        }
        /** Number of valid days to report */
        public int numberOfValidDays() {
            return reportableDays.size();
        }
        /** Return the days to report, for the combined directions */
        public List<DailyTrafficReport> combined() {
            return combined;
        }
        /**
         * Return the start of the first valid report day.
         * @return timestamp, or zero if no valid days are present.
         */
        public long getStartDate(){
            // Zero stands for "no days". print only copies this value when at least one day
            // exists.
            return numberOfValidDays()>0?reportableDays.get(0).getTimeInMillis():0;
        }
    }

    static interface ToPrinter extends Closeable{
        void println(Object fields);
    }

    /**
     * Define the PrintWriter style methods we'll need to write the output in different formats.
     * <p>
     * This is in the format required for the replacement TAPS style file export.
     * @param out where to write output to
     * @param tapsInputs data for the output
     */
    public void print(ToPrinter out, SpeedClassExcelInputs tapsInputs) {
        final int printDays=7;
        DailyTrafficReportBothDirsList reports=new DailyTrafficReportBothDirsList();
        reports.select(printDays, tapsInputs, options.includePartialDays);

        // This writes the day count and start date back into the caller's stationInfo before
        // printing. With no valid days, Start_Date keeps whatever value it had before.
        tapsInputs.stationInfo.No_of_Days=reports.numberOfValidDays();
        if(reports.numberOfValidDays()>0)
            tapsInputs.stationInfo.Start_Date=reports.getStartDate();

        // Station info is printed even when there are no days, so an empty survey still produces a
        // header block.
        printStationInfo(out, tapsInputs.stationInfo);
        //If there was no data, return early
        if(reports.numberOfValidDays()==0)
            return;
        printDir(out, "Combined Dirns", reports.combined(), printDays);

        printDir(out, tapsInputs.stationInfo.positiveDir, reports.positiveDir, printDays);
        // The positive direction is always printed. The negative direction is printed only when
        // the station has one.
        if( tapsInputs.stationInfo.hasNegativeDir())
            printDir(out,tapsInputs.stationInfo.negativeDir,reports.negativeDir, printDays);
    }

    /**
     * Inner method
     * @param out where to write output to
     * @param stationInfo station info object with some fields to write out
     */
    private void printStationInfo(ToPrinter out, SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo stationInfo) {
        // Null entries are empty spacer cells. They keep the label/value pairs in fixed columns
        // across rows.
        out.println(new Object[]{
                "Job No.",stationInfo.jobNo,
                null,
                "Map Ref",stationInfo.Map_Ref,
                null,
                "Version",VERSION, //<-- modify this version number when code is updated
                null,
        });
        out.println(new Object[]{
                "Station ID",stationInfo.stationID,
                null,
                "Spd Zone",stationInfo.Spd_Zone,
                null,
                "Width", stationInfo.roadWidthM>0?stationInfo.roadWidthM:"N/A"
        });
        out.println(new Object[]{
                "Road/Route",stationInfo.road,stationInfo.route,
                "Start Date",options.sdf.format(stationInfo.Start_Date),
                null,
                "Surface",stationInfo.surfaceType!=null?stationInfo.surfaceType:"N/A"
        });
        out.println(new Object[]{
                "Description",stationInfo.description,
                null,
                "No of Days",stationInfo.No_of_Days,
                null,
                "Spacing",stationInfo.detectorSpacingMM>0?stationInfo.detectorSpacingMM:"N/A"
        });
        out.println(new Object[]{
                "Urban Area",stationInfo.urbanareaname,
                null,
                "Client",stationInfo.clientName,
                null,
                "Client Station ID",stationInfo.stationIDClient,
        });
        out.println(new Object[]{
                "Region",stationInfo.regionname,
                null,
                "Cooordinates",stationInfo.coordinates.latitude,stationInfo.coordinates.longitude,
                "Client Survey ID",stationInfo.surveyIDClient,
                null,"GCF URI",stationInfo.gcfUri,
        });
    }

    /**
     * Inner method
     * @param out where to write output to
     * @param title title of this block, such as like "Combined Dirns"
     * @param daysInDir days to write, in the same direction
     * @param printDays number of days to write
     */
    private void printDir(ToPrinter out, String title, List<DailyTrafficReport> daysInDir, int printDays) {
        ArrayList<HourlyTrafficReport> hours=new ArrayList<HourlyTrafficReport>();
        int countDays=0;
        for(DailyTrafficReport day : daysInDir) {
            // Each day adds exactly its 24 hourly rows, so the rows run in day order and then hour
            // order.
            for(int h=0;h<24;h++)
                hours.add(day.hours[h]);
            countDays++;
        }
        // The totals row holds the sum over all days. Its date and hour cells are then replaced by
        // the block title and a blank.
        Object[] totalsStrings=toStrings(daysInDir);
        totalsStrings[0]=title;
        totalsStrings[1]=null;

        ArrayList<Object[]> allStrings=new ArrayList<Object[]>();
        allStrings.add(totalsStrings);
        allStrings.add(getHeaders());
        for(HourlyTrafficReport hour : hours)
            allStrings.add(toStrings(hour));

        //Default "pad 1 hour line" for days without data
        String[] PAD_HOUR_LINE=new String[10];
        // This pads each direction block to printDays × 24 hour rows, so all blocks have the same
        // height. For example, 5 days give 120 data rows plus 48 padding rows, for 168 in total.
        for(int makeupDay=countDays;makeupDay<printDays;makeupDay++)
            for(int h=0;h<24;h++)
                allStrings.add(PAD_HOUR_LINE);

        OverallSummaryCells summary=new OverallSummaryCells(options);
        summary.set(daysInDir);

        assignSummary(allStrings, summary);

        //Blank line
        out.println(null);
        //DO actual print.
        for(Object[] totals : allStrings) {
            out.println(totals);
        }

        //Print 4 lines for visual separation before the next section
        out.println(null);
        out.println(null);
        out.println(null);
        out.println(null);
    }

    /**
     * Create the header row for the dataset.
     * @return column headers
     */
    private String[] getHeaders() {
        ArrayList<String> headers=new ArrayList<String>();
        //Start time/Day label/hour label.
        headers.add("Date");
        headers.add("Hour");
        //Define headers
        for(int i=1;i<=options.MAX_MOTORIZED_CLASSES;i++)
            headers.add("C"+(i<10?"0":"")+i);
        headers.add("Bike");
        for(int i=1;i<=options.MAX_MOTORIZED_CLASSES;i++)
            headers.add("C%"+(i<10?"0":"")+i);
        //Headers for the speed
        for(int s=0;s<200;s+=options.SPEED_BIN) {
            headers.add("S" + s + "to" + (s +options.SPEED_BIN));
        }
        for(int s=0;s<199;s+=options.SPEED_BIN) {
            headers.add("S%" + s + "to200");
        }
        for(int s=0;s<200;s+=options.SPEED_BIN) {
            headers.add("S%0to" + (s + options.SPEED_BIN));
        }
        for(int s=0;s<199;s+=options.SPEED_BIN) {
            headers.add("S%" + s + "to" + (s +options.SPEED_BIN));
        }
        headers.add("85th %ile");
        headers.add("Stnd Dev");
        headers.add("Average");
        headers.add("Min");
        headers.add("Max");
        headers.add("Cars");
        headers.add("Trucks");
        headers.add("Artics");
        headers.add("Errors");
        headers.add("%Cars+MC");
        headers.add("%Trucks");
        headers.add("%Artics");
        headers.add("%Errors");
        String[] result=new String[headers.size()];
        headers.toArray(result);
        return result;
    }
    private void assignSummary(List<Object[]> allStrings, OverallSummaryCells summary) {
        // Summary cells land at column 205 onward of rows 2 to 20, which are the first 19 hourly
        // rows after the totals row and the header row. A row only takes them if it is longer than
        // 205 plus the cell's index. Hourly rows are 90 + 5 × getSpeedBins() long. For example, 24
        // bins give 210 columns, so only the label and the first four days fit. With 20 bins a row
        // is only 190 long, so nothing is written into it.
        final int START_COL=205;
        // This needs at least 21 rows in allStrings. printDir always supplies 2 + printDays × 24
        // rows when there are no more days than printDays.
        for (int row = 0; row < 19; row++) {
            Object[] currentRow = allStrings.get(2 + row);
            for (int col = 0; col < summary.allData[0].length; col++) {
                try {
                    currentRow[START_COL + col] = summary.allData[row][col];
                }
                catch(ArrayIndexOutOfBoundsException arx) {
                    //Silently ignore
                }
            }
        }
    }
    /**
     * The stream gets closed by the caller
     */
    static class ToPrinterCSVWriter implements ToPrinter {
        private final PrintWriter out;

        ToPrinterCSVWriter(File file) throws FileNotFoundException {
            out=new PrintWriter(file);
        }

        ToPrinterCSVWriter(Writer writer) {
            out=ConvertWriter.toPW(writer);
        }

        @Override
        public void println(Object o) {
            if(o!=null) {
                if(o.getClass().isArray()) {
                    Object[] fields=(Object[])o;
                    printArray(fields);
                }
                else {
                    out.print(notNull(o));
                }
            }
            // Every line ends in CRLF and is flushed at once. A null line gives an empty line.
            out.print("\r\n");
            out.flush();
        }
        private void printArray(Object[] fields) {
            for(Object f : fields) {
                out.print(notNull(f));
                // Every field, including the last, is followed by a comma, so each row ends with a
                // trailing comma.
                out.print(',');
            }
        }
        private Object notNull(Object o) {
            if(o==null)
                return "";
            else if(o instanceof String) {
                //sanitize
                return ((String) o).replace(',', ' ');
            }
            return o;
        }
        @Override
        public void close() throws IOException {
            out.close();
        }
    }
    /**
     * Capture rows of output data, to be returned as a HTML table.
     */
    static class HTMLDataCapture {
        final ArrayList<Object[]> rows=new ArrayList<Object[]>();
        /** Add the fields as one row of output */
        public void add(Object o) {
            // A null line becomes an empty row, which keeps the vertical spacing.
            if(o==null) {
                rows.add(new String[0]);
                return;
            }
            if(o.getClass().isArray()) {
                Object[] fields=(Object[])o;
                // The array is stored as-is, so later changes to it show up in the table.
                rows.add(fields);
            }
            else {
                rows.add(new Object[]{o});
            }
        }
        /** Return the data as a HTML table */
        public HTMLTable toHTMLTable() {
            // The table is as wide as the widest row. Shorter rows leave their trailing cells
            // empty.
            int maxFields=0;
            for(Object[] r : rows)
                if(r.length>maxFields)
                    maxFields=r.length;
            HTMLTable t = new HTMLTable(0,rows.size(),0,maxFields);
            t.setId("tapsdata");
            for(int i=0;i<rows.size();i++) {
                HTMLTableRow row=t.getBodyRow(i);
                for(int c=0;c<rows.get(i).length;c++)
                    row.setCellValues(rows.get(i));
            }
            return t;
        }
    }
    /**
     * The stream gets closed by the caller
     */
    static class ToPrinterHTMLWriter implements ToPrinter {
        private final File file;
        private final PrintWriter out;
        private final HTMLDataCapture dataCapture=new HTMLDataCapture();

        ToPrinterHTMLWriter(File file) {
            this.file=file;
            out=null;
        }

        ToPrinterHTMLWriter(PrintWriter pw) {
            this.file=null;
            out=pw;
        }
        @Override
        public void println(Object o) {
            dataCapture.add(o);
        }
        @Override
        public void close() throws IOException {
            HTMLTable t = dataCapture.toHTMLTable();
            // With a File, the writer is only opened here at close, so no file is created until
            // then.
            PrintWriter pw = out!=null ? out : new PrintWriter(file);
            try {
                pw.println("<!doctype html><html><head><title>TAPS data file</title></head>");
                pw.println("<body>");
                HTMLRenderer.render(pw,t);
                pw.println("</body></html>");
                pw.flush();
            }
            finally {
                // When built from a PrintWriter, this closes the caller's writer as well.
                pw.close();
            }
        }
    }
    /**
     * The stream gets closed by the caller
     */
    static class ToPrinterXLSXWriter implements ToPrinter {
        private final HTMLDataCapture dataCapture=new HTMLDataCapture();
        private File inputTemplate;
        private final File tapsReport;

        public ToPrinterXLSXWriter(File inputTemplate, File outputTapsReport) {
            this.inputTemplate=inputTemplate;
            this.tapsReport=outputTapsReport;
        }

        @Override
        public void println(Object o) {
            dataCapture.add(o);
        }
        @Override
        public void close() throws IOException {
            HTMLTableInfo info=new HTMLTableInfo();
            info.table=dataCapture.toHTMLTable();
            ExcelPOIWriter writer=null;
            // A template is used only if it is non-null and exists. Otherwise a new workbook is
            // started.
            if(inputTemplate != null && inputTemplate.exists()) {
                writer=ExcelPOIWriter.loadFromExisting(inputTemplate);
            }
            else {
                writer=new ExcelPOIWriter(2);
            }
            // All captured rows go into one sheet named "Input".
            writer.addSheet("Input",info,0,false);
            writer.save(tapsReport);
        }
    }
    private double makeReal(double value) {
        // NaN and infinite statistics, for example from an hour with no vehicles, print as "0.00"
        // instead of the format's NaN or infinity symbols.
        if(Double.isInfinite(value))
            return 0.0;
        else if(Double.isNaN(value))
            return 0.0;
        return value;
    }
    private Object[] toStrings(List<DailyTrafficReport> daysInDir){
        // The caller must pass at least one day, because the first day supplies the date and
        // headway. print returns before this point when there are no valid days.
        HourlyTrafficReport summaryReport = new HourlyTrafficReport(daysInDir.get(0).getTimeInMillis(),0,daysInDir.get(0).getMinHeadwayMSecs());
        //Total up all bin counts for each day
        for (DailyTrafficReport d : daysInDir) {
            summaryReport.addTrafficCounts(d);
        }
        return toStrings(summaryReport);
    }
    private Object[] toStrings(HourlyTrafficReport report) {
        //The object array columns represent:
        //  date, hour, classes 1-14, bike, class % 1-14 (uninitialized - always zero), speed bins, speed percents
        //  85th %, std dev, ave, min, max, and some summaries
        Object[] result=new Object[90 + options.getSpeedBins()*5];
        int i=0;

        result[i++] = options.sdf.format(report.getDate());
        result[i++] = report.getHour();
        //Start with the 14 classes, then  skip past the 14
        for(int c=1;c<=options.MAX_MOTORIZED_CLASSES;c++)
            result[i++] = report.classVol[c];
        result[i++] = report.bikeVol;
        for(int pc=1;pc<=options.MAX_MOTORIZED_CLASSES;pc++)
            result[i++] = df5.format(0);
        for(int s=0; s< options.getSpeedBins(); s++) {
            result[i++] = report.getSpeedBin(options.USE_FILTERED_SPEEDS, s * options.SPEED_BIN, options.SPEED_BIN);
        }
        // These two zero blocks sit under the "S%sto200" and "S%0to" headers. Only the fourth
        // block, the per-bin percentage, holds real values.
        for(int s=0; s< options.getSpeedBins(); s++) {
            result[i++] = df2.format(0);
        }
        for(int s=0; s< options.getSpeedBins(); s++) {
            result[i++] = df2.format(0);
        }
        //Print the speed catagories into the integer array using integer percents.
        final int total = report.getSpeedTotal(options.USE_FILTERED_SPEEDS);
        for(int s=0; s< options.getSpeedBins(); s++) {
            if(total>0) {
                // This is the share of the row's speed total in each bin. For example, 30 of 120
                // vehicles gives "25.00". A zero total gives the text "0" instead, with no
                // decimals.
                result[i++] = df2.format(100.0*report.getSpeedBin(options.USE_FILTERED_SPEEDS, s * options.SPEED_BIN, options.SPEED_BIN) / total);
            }
            else {
                result[i++]="0";
            }
        }
        result[i++]=df2.format(makeReal(report.getSpeed85Pct(options.useFilteredTrafficFor85thPercentileSpeed)));
        result[i++]=df2.format(makeReal(report.getSpeedStndDev(options.USE_FILTERED_SPEEDS)));
        result[i++]=df2.format(makeReal(report.getSpeedAverage(options.USE_FILTERED_SPEEDS)));
        result[i++]=df2.format(makeReal(report.getSpeedMin(options.USE_FILTERED_SPEEDS)));
        result[i++]=df2.format(makeReal(report.getSpeedMax(options.USE_FILTERED_SPEEDS)));
        //Now extra vehicle class fields
        result[i++] = TAPSSuperClass.cars.count(report.classVol);
        result[i++] = TAPSSuperClass.trucks.count(report.classVol);
        result[i++] = TAPSSuperClass.artics.count(report.classVol);
        result[i++] = TAPSSuperClass.errors.count(report.classVol);
        result[i++] = df2.format(TAPSSuperClass.cars.getClassPct(report.classVol));
        result[i++] = df2.format(TAPSSuperClass.trucks.getClassPct(report.classVol));
        result[i++] = df2.format(TAPSSuperClass.artics.getClassPct(report.classVol));
        result[i++] = df2.format(TAPSSuperClass.errors.getClassPct(report.classVol));
        return result;
    }
    enum TAPSSuperClass {
        cars(1,2,14),
        trucks(3,4,5),
        artics(6,7,8,9,10,11,12),
        errors(13);

        private int[] clsids;
        private TAPSSuperClass(int...classIds) {
            clsids=classIds;
        }
        //Given a set of class counts, sum the counts of the classes in this group.
        public int count(int[] counts) {
            int result=0;
            // Each listed id indexes counts directly and is added once per listing. The array must
            // be longer than the largest id in the group.
            for(int c:clsids){
               result += counts[c];
            }
            return result;
        }
        //Class percentages are not calculated; always zero.
        public double getClassPct(int[] counts) {
            return 0.0;
        }
    }
    /**
     * Container for some totals from 'Smarts'
     */
    private static class OverallSummaryCells {
        public Object[][] allData = new Object[19][];
        //The options we need to access
        private SpeedClassExcelPrinterOptions options;
        public OverallSummaryCells(SpeedClassExcelPrinterOptions options) {
            this.options=options;
        }
        public void set(List<DailyTrafficReport> days) {
            // This gives one label column plus one column per day. Rows 11 and 15 get no labels
            // and no values, and stay as spacer rows.
            allData = new Object[19][1+days.size()];
            //Set the row label cells first
            int i=0;
            allData[i++][0] = "Cars+MC";     //  [0][0]
            allData[i++][0] = "Trucks";      //  [1][0]
            allData[i++][0] = "Articulated";  //   [2][0]
            allData[i++][0] = "Errors";      //  [3][0]
            allData[i++][0] = "AM Peak";      //  [4][0]
            allData[i++][0] = "Hour";         //  [5][0]
            allData[i++][0] = "PM Peak";    //    [6][0]
            allData[i++][0] = "Hour";       //    [7][0]
            allData[i++][0] = "85th %ile";  //   [8][0]
            allData[i++][0] = "Stnd Dev"; //    [9][0]
            allData[i++][0] = "Average";   //   [10][0]
            i++;
            allData[i++][0] = "AMPk_85th"; //    [12][0]
            allData[i++][0] = "AMPk_StDev"; //    [13][0]
            allData[i++][0] = "AMPk_Average"; //   [14][0]
            i++;
            allData[i++][0] = "PMPk_85th"; //    [16][0]
            allData[i++][0] = "PMPk_StDev"; //    [17][0]
            allData[i++][0] = "PMPk_Average"; //   [18][0]
            //Define the date values per day
            int day=0;
            for(DailyTrafficReport dayReport : days) {
                i=0;
                //Totals section
                PeakHour peak=dayReport.computePeakHour();
                allData[i++][day+1] = dayReport.totalDay.getClassCounts(TAPSSuperClass.cars);  //  [0][1]
                allData[i++][day+1] = dayReport.totalDay.getClassCounts(TAPSSuperClass.trucks); //  [1][1]
                allData[i++][day+1] = dayReport.totalDay.getClassCounts(TAPSSuperClass.artics);  //   [2][1]
                allData[i++][day+1] = dayReport.totalDay.getClassCounts(TAPSSuperClass.errors);      //  [3][1]
                allData[i++][day+1] = peak.AMPeakValue;          //  [4][1]
                // The peak hour is shown as clock text, for example 7 becomes "7:00".
                allData[i++][day+1] = peak.AMPeakHour + ":00";        //  [5][1]
                allData[i++][day+1] = peak.PMPeakValue;      //  [6][1]
                allData[i++][day+1] = peak.PMPeakHour + ":00";        //  [7][1]
                allData[i++][day+1] = dayReport.totalDay.getSpeed85Pct(options.useFilteredTrafficFor85thPercentileSpeed);  //  [8][1]
                allData[i++][day+1] = dayReport.totalDay.getSpeedStndDev(options.USE_FILTERED_SPEEDS); //    [9][1]
                allData[i++][day+1] = dayReport.totalDay.getSpeedAverage(options.USE_FILTERED_SPEEDS);   //   [10][1]
                //peak bins section
                i++;
                allData[i++][day+1] = dayReport.hours[peak.AMPeakHour].getSpeed85Pct(options.useFilteredTrafficFor85thPercentileSpeed); //    [12][1]
                allData[i++][day+1] = dayReport.hours[peak.AMPeakHour].getSpeedStndDev(options.USE_FILTERED_SPEEDS); //    [13][1]
                allData[i++][day+1] = dayReport.hours[peak.AMPeakHour].getSpeedAverage(options.USE_FILTERED_SPEEDS);   //   [14][1]
                i++;
                allData[i++][day+1] = dayReport.hours[peak.PMPeakHour].getSpeed85Pct(options.useFilteredTrafficFor85thPercentileSpeed); //    [16][1]
                allData[i++][day+1] = dayReport.hours[peak.PMPeakHour].getSpeedStndDev(options.USE_FILTERED_SPEEDS); //    [17][1]
                allData[i++][day+1] = dayReport.hours[peak.PMPeakHour].getSpeedAverage(options.USE_FILTERED_SPEEDS);  //   [18][1]
                day++;
            }
        }
    }

}
