package org.elnorel.wimnet.reports;

import com.wellalin.traffic.report.Report;
import com.wellalin.traffic.report.ReportInfo;
import com.wellalin.traffic.report.ReportRequest;
import com.wellalin.traffic.report.ReportResult;
import com.wellalin.traffic.report.util.ExportReportResult;
import com.vaultagemedia.math.Histogram;

/**
 * Vehicle density report. 
 * 
 * Uses an embedded number of vehicle classes via the numberOfClasses variable contained 
 * within this class.
 * 
 **/

public class IndVehicleDensityReport extends Report  {

    //Return report information
    @Override
    public ReportInfo getInfo() { 

        ReportInfo result = new ReportInfo("indvehdens", "2.0", 
            false, // date range
            true,  // time range
            false, // multiple loop
            true,  // report header
            true,  // monthly
            true,  // include in monthly
            false, // daily
            true,  // individual vehicle
            -1,
            -1     // minfiletype    
            );
        
        return(result);
    }
    
    // actual report
    private int numberOfClasses = 12;

    @Override
    protected ReportResult doReportSingle(ReportRequest request, int locid) throws Exception {
        int[] locids = new int[1];
        locids[0] = locid;
        return doReportCombined(request, locids);
    }

    protected ReportResult doReportCombined(ReportRequest request, int[] locids) throws Exception {
        IndVehicleDensityReportVehicleFilter filter = new IndVehicleDensityReportVehicleFilter(numberOfClasses);
        super.getVehiclesFromLocations(request, locids, filter, Integer.MAX_VALUE, true);

        ExportReportResult result =
                new ExportReportResult(createTempFile("elnorel", "sdf"));

        // The writer is closed even if writing throws.
        try {
            // use \r\n rather than println() so as to always get
            // windows-style line endings.
            writeToOutput(filter, result, numberOfClasses, "\r\n");
        }
        finally {
            result.closeWriter();
        }

        return result;
    }
    
    /**
     * Layout: the vehicle count and a comma, then for each class a line of fixed grid parameters
     * followed by 7 lines of histogram counts, each value followed by a comma. With 12 classes
     * that is 1 + 12*8 = 97 lines.
     */
    protected static void writeToOutput(IndVehicleDensityReportVehicleFilter filter, ExportReportResult out, int numberOfClasses, String EOL) throws Exception {

        int vehiclecount = filter.getCount();
        out.getWriter().print(vehiclecount + ",");
        println(out, EOL);

        for (int i=0; i<numberOfClasses; i++) {

            //Class line with fixed grid parameters
            out.getWriter().print(i + "," + 42.5 + "," + 110 + "," +  10200+ "," + 120000 + ",");

            println(out, EOL);

            // work with each grid on its own:
            for (int j=0; j<7; j++) {
                //Locate the grid histogram for this class
                Histogram histogram = filter.result.getHistogramList(i).get(j);
                for (int c = 0; c < histogram.size(); c++) {                            
                    out.getWriter().print(histogram.getCategory(c).getNumber());
                    out.getWriter().print(",");
                }
                println(out, EOL);
            }
            
        }
        out.getWriter().flush();
    }

    /**
     * The EOL is printed explicitly, so line endings do not depend on the platform. The writer is
     * flushed after every line.
     */
    private static void println(ExportReportResult out, String EOL) {
        out.getWriter().print(EOL); // ensure correct EOL
        out.getWriter().flush();
    }
}
