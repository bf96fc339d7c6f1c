/*
 * Builds a fixed-width text listing of enforcement cases for one location. The location's speed
 * limit and the request's maxvehicles and wheelbase parameters configure a chain of rejection
 * filter, enforcement classifier and enforcement tester; vehicles are pulled through that chain,
 * filling the tester's logged vehicle lists. The printer then reads those lists by index: 0 to 7
 * are class bins printed with their vehicles, 8 is the wheelbase bin printed as a count only, and
 * 9 to 11 are speeding bins.
 */
package org.elnorel.wimnet.reports;

import com.deus.wim.culway.report.StandardCulwayReport;
import com.deus.wim.culway.report.StandardCulwayReportRejectionFilter;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.report.Report;
import com.wellalin.traffic.report.ReportInfo;
import com.wellalin.traffic.report.ReportRequest;
import com.wellalin.traffic.report.ReportResult;
import com.wellalin.traffic.report.util.ExportReportResult;

//****************************************************************
//Individual vehicle enforcement report. Acceptable vehicles are removed.
//Various filters are applied to the output of this both during collection of 
//the data and at the output stage.
//****************************************************************

public class IndVehicleEnforcementListing extends Report { 

    //Provide report information
    @Override
    public ReportInfo getInfo() { 
        ReportInfo result = new ReportInfo("vr_enf_list", "1.6", 
            false, // date range
            true,  // time range
            false, // multiple loop
            false, // report header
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
    @Override
    protected ReportResult doReportSingle(ReportRequest request, int locid) throws Exception {
        TrafficMonitoringStation site = request.getSite();
        // Defaults apply when the request omits a parameter: 500 for maxvehicles, passed to the
        // tester's constructor, and 29 for the wheelbase limit.
        int maxvehicles = request.getParameter("maxvehicles",500);
        int wheelbase = request.getParameter("wheelbase",29);
        double locSpeedLimit;
        
        // The location's speed only selects between the two base speed limits set in AllFilters.
        locSpeedLimit = site.getPositionById(locid).getSpeed();
        
        AllFilters filters = new AllFilters(maxvehicles,locSpeedLimit,wheelbase);
        
        com.wellalin.traffic.filters.VehicleFilter producer = filters.toJoined(request.getArgs());
        
        // The chain is initialised with the site before any vehicle is fed through it.
        producer.init(site);

        super.getVehiclesFromLocation(request, locid, producer, Integer.MAX_VALUE, true);
        
        String f = createTempFile("wnex", "txt");
        ExportReportResult result = new ExportReportResult(f);
        
        // The writer is closed in finally, so the temp file is released even when printing throws.
        try {
            IndVehicleEnforcementListingPrinter printer = new IndVehicleEnforcementListingPrinter(result.getWriter());
            
            printer.writeToOutput(filters);
        } finally {
            result.closeWriter();
        }
        
        return result;
    }
    
    //*******************************************************************************
    static class AllFilters {
        /**
         * The three filters are kept as fields so the printer can read their counts and logged
         * lists after the run.
         */
        final StandardCulwayReportRejectionFilter vehCheck; 
        final ElnoRelVehOverloadClassFilter enforcementClassifier;
        final ElnoRelEnfOverloadTester elnoRelEnfTester;

        AllFilters(int maxvehicles, double locSpeedLimitKph, int wheelbase) {
            elnoRelEnfTester = new ElnoRelEnfOverloadTester(maxvehicles);
            enforcementClassifier = new ElnoRelVehOverloadClassFilter();
            enforcementClassifier.setOverrideClassification(true); //Enforcement classifier overrides the vehicle classification

            vehCheck = new StandardCulwayReportRejectionFilter();
            
            // Any limit below 100 uses base 80, so a 90 kph site gets 80 and a 100 or 110 kph site
            // gets 100; the other four arguments are the same in both cases.
            if (locSpeedLimitKph < 100) {
                elnoRelEnfTester.setSpeedLimit(80, 15, 20, 30, 160);
            }
            else {
                elnoRelEnfTester.setSpeedLimit(100, 15, 20, 30, 160);
            }
            
            elnoRelEnfTester.setWheelbaseLimit(wheelbase);
        }
    
        /**
         * Request rules are applied to the rejection filter before joining, and the join order
         * means the rejection filter runs first, the classifier second and the tester last.
         */
        public com.wellalin.traffic.filters.VehicleFilter toJoined(java.util.Properties rules) {
            com.wellalin.traffic.filters.VehicleFilter result = new com.wellalin.traffic.filters.VehicleFilter();
            StandardCulwayReport.setRejectionRules(vehCheck, rules);
            result.join(vehCheck)
                .join(enforcementClassifier)
                .join(elnoRelEnfTester);
            
            return result;
        }
    }
    
    static class IndVehicleEnforcementListingPrinter {
        private java.text.SimpleDateFormat vehicleDate;
        private java.text.SimpleDateFormat vehicleTime;
        private java.text.DecimalFormat speedFormat;
        private java.text.DecimalFormat massFormat;
        private java.text.DecimalFormat spaceFormat;
        private java.text.DecimalFormat speedHeaderFormat;
        
        final java.io.PrintWriter out;
        
        IndVehicleEnforcementListingPrinter(java.io.PrintWriter pw) {
            out = pw;
            // The single H pattern letter does not pad the hour, so 9:05:07 prints as 90507 while
            // 14:05:07 prints as 140507.
            vehicleDate = TimeUtils.simpleDateFormat("yyyyMMdd");
            vehicleTime = TimeUtils.simpleDateFormat("Hmmss");
            speedFormat = new java.text.DecimalFormat("0");
            massFormat = new java.text.DecimalFormat("0.0");
            spaceFormat = new java.text.DecimalFormat("0.00");
            speedHeaderFormat = new java.text.DecimalFormat("0.0");
        }
        
        //This will print out the header for the class bin to be dealt with
        private void writeClassHeader(AllFilters filters, int violationBin) throws Exception {
            // The bin is mapped to a vehicle class, which supplies both the heading text and the
            // class total shown after "of".
            int vehClass = filters.elnoRelEnfTester.violationToClassMap[violationBin];
            out.print(filters.enforcementClassifier.getVehicleDescription(vehClass));
            out.print(" >=");
            out.print(filters.elnoRelEnfTester.getEnforcementClassLimit(violationBin));
            out.print(" tonne (");
            //Total number of logged vehicles in this bin
            out.print(filters.elnoRelEnfTester.loggedVehicles().getVehicleList(violationBin).getTotalPresented());
            out.print(" of ");
            //Total number of vehicles of this class
            out.print(filters.enforcementClassifier.getCountOfClass(vehClass));
            out.println(")");
            
            out.print("DATE      TIME SPEED     VEH_TYPE  GROSS_WT");
            // There is one weight column per group and one spacing column per adjacent pair; for
            // bin 2, with 4 groups, this gives GRP1_WT to GRP4_WT and then SPC12, SPC23 and SPC34.
            for (int c=1; c<getGroupCountbyBin(violationBin)+1; c++) {
                out.print("   GRP" + c + "_WT");
            }
            for (int c=1; c<getGroupCountbyBin(violationBin); c++) {
                out.print("   SPC" + c + (c+1));   
            }
            out.println();
        }

        //Obtain number of groups associates with current bin
        private int getGroupCountbyBin(int index) throws Exception {
            // Bins 0 and 1 have 2 groups, bins 2 to 7 have 4, and bin 8 has 5; any other index
            // throws.
            switch (index) {
            case 0: return 2;
            case 1: return 2;
            case 2: return 4;
            case 3: return 4;
            case 4: return 4;
            case 5: return 4;
            case 6: return 4;
            case 7: return 4;
            case 8: return 5;
            default: throw new Exception("Undefined bin :" + index);
            }
        }
        
        //This will print out the header associated to a speeding vehicle
        private void writeSpeedHeader(AllFilters filters, int speedLevel) {
            out.println();
            out.print("Speed >=");
            
            //Speed threshold is the current speed limit plus the speed marker
            out.print(speedHeaderFormat.format(filters.elnoRelEnfTester.getSpeedLimit()+filters.elnoRelEnfTester.getSpeedMarker(speedLevel)));
            out.print(" kph (");
            // Speeding lists sit after the class bins and the wheelbase bin, so speed level 0
            // reads list 9.
            out.print(filters.elnoRelEnfTester.loggedVehicles().getVehicleList(9+speedLevel).getTotalPresented());
            out.print(" of ");
            out.print(filters.elnoRelEnfTester.getTotalVehicles());
            out.println(")");

            // The column header always shows five groups, whatever the vehicles in the bin have.
            out.println("DATE      TIME SPEED     VEH_TYPE  GROSS_WT   GRP1_WT   GRP2_WT   GRP3_WT   GRP4_WT   GRP5_WT"); 
        }
        
        /**
         * VEH_TYPE is the axle count of each group run together, so groups of 1, 2 and 3 axles
         * print 123. Group masses follow the gross mass.
         */
        private void writeVehicle(Vehicle aVehicle, boolean writeSpc) {
            out.print(vehicleDate.format(aVehicle.getDate()));
            out.print(" ");
            out.print(vehicleTime.format(aVehicle.getDate()));
            out.print(" ");
            out.print(speedFormat.format(aVehicle.getSpeed()));
            out.print(" ");
            
            int c;
            
            for (c=0; c<aVehicle.numberOfGroups(); c++) {
                out.print(aVehicle.getGroup(c).numberOfAxles());
            }
        
            out.print(" ");
            out.print(massFormat.format(aVehicle.getMass()));
            out.print(" ");
            
            for (c=0; c<aVehicle.numberOfGroups(); c++) {
                out.print(massFormat.format(aVehicle.getGroup(c).getMass()));
                out.print(" ");
            }
            
            if (writeSpc) {
                // Spacing starts at group 1 and gives one value fewer than there are groups,
                // matching the SPC columns of the class header.
                for (c=1; c<aVehicle.numberOfGroups(); c++) {
                    out.print(spaceFormat.format(aVehicle.getGroup(c).getSpacing()));
                    out.print(" ");
                }
            }
            out.println();
            out.flush();
        }

        //Writes the class bins, then the wheel base count, then the speeding bins
        private void writeToOutput(AllFilters filters) throws Exception {
            // Only bins 0 to 7 are listed vehicle by vehicle.
            for (int bin=0; bin<8; bin++) {
                writeClassHeader(filters, bin);
                for (int j=0; j<filters.elnoRelEnfTester.loggedVehicles().getVehicleList(bin).size(); j++) {
                    Vehicle aVehicle = filters.elnoRelEnfTester.loggedVehicles().getVehicleList(bin).getVehicle(j);
                    writeVehicle(aVehicle, true);
                }
                out.println();
            }
            // The wheelbase bin prints only its total, not its vehicles; its label uses the
            // description of class 7.
            out.print(filters.enforcementClassifier.getVehicleDescription(7) + " Number with wheel base >= ");
            out.print(filters.elnoRelEnfTester.getWheelbaseLimit());
            out.print(" metres (");
            out.print(filters.elnoRelEnfTester.loggedVehicles().getVehicleList(8).getTotalPresented());
            out.println(" Total)");
            out.println();
            out.flush();
            // Three speed levels are written, reading lists 9 to 11, without spacing values.
            for (int i=0; i<3; i++) {
                writeSpeedHeader(filters, i);
                for (int j=0; j<filters.elnoRelEnfTester.loggedVehicles().getVehicleList(9+i).size(); j++) {
                    Vehicle aVehicle = filters.elnoRelEnfTester.loggedVehicles().getVehicleList(9+i).getVehicle(j);
                    writeVehicle(aVehicle, false);
                }
            }
            out.flush();
        }
    }
}
