package org.elnorel.wimnet.reports;

import com.deus.wim.culway.CulwayLegalLoadCalculator;
import com.wellalin.traffic.report.Report;
import com.wellalin.traffic.report.ReportInfo;
import com.wellalin.traffic.report.ReportRequest;
import com.wellalin.traffic.report.ReportResult;
import com.wellalin.traffic.report.util.ExportReportResult;

/*

Individual vehicle enforcement report.

*/

/**
 * elnorel report for overloading (individual vehicles).
 *  Vehicles pass through the overload classifier and the legal load calculator,
 *  and the output is written in the vehicle density report format with a
 *  number of classes based on the numberOfClasses field below.
 */
public class IndVehicleEnforcementReport extends Report  {
    //****************************************************************************
  private CulwayLegalLoadCalculator loadCalculator;
  /**
   * These fields are rebuilt on every doReport call, so they hold only the most recent run's
   * state.
   */
  private ElnoRelIndVehOverloadByClassFilter enforcementClassifier;
  private IndVehicleDensityReportVehicleFilter enforcementFilter;
  
    //Return report information
    @Override
    public ReportInfo getInfo() { 
        ReportInfo result = new ReportInfo("elnorel_enforce_report", "1.7", 
            false, // date range
            true,  // time range
            false, // multiple loop
            true, // report header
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
    private int numberOfClasses = 7;

    @Override
    protected ReportResult doReportSingle(ReportRequest request, int locid) throws Exception {
        int[] locids = new int[1];
        locids[0] = locid;
        return doReport(request, locids, false);
    }

    @Override
    protected ReportResult doReportCombined(ReportRequest request, int[] locids) throws Exception {
        return doReport(request, locids, true);
    }
    
    
    private ReportResult doReport(ReportRequest request, int[] locids, boolean multiple) throws Exception {
        enforcementClassifier = new ElnoRelIndVehOverloadByClassFilter();        
        loadCalculator = new CulwayLegalLoadCalculator();
        enforcementFilter = new IndVehicleDensityReportVehicleFilter(numberOfClasses);
        
        ExportReportResult result = new ExportReportResult(createTempFile("elnorel", "sdf"));

        // Vehicles flow through overload classification, then the legal load calculation, then
        // into the density grids.
        enforcementClassifier
                .join(loadCalculator)
                .join(enforcementFilter);
        
        // A combined run reads every location, while a single run reads only locids[0].
        if (multiple) {
            getVehiclesFromLocations(request, locids, enforcementClassifier, Integer.MAX_VALUE, true);
        } else {
            getVehiclesFromLocation(request, locids[0], enforcementClassifier, Integer.MAX_VALUE, true);
        }

        // The output reuses the density report layout with Windows-style line endings.
        IndVehicleDensityReport.writeToOutput(enforcementFilter, result, numberOfClasses, "\r\n");
        
        return result;
    }

}
