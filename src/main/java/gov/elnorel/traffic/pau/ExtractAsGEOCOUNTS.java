/*
 * Exports one calendar year of vehicle records for one station to a single GEOCOUNTS text file.
 * doPerform works out the range from the first of January of the year to the same day a year
 * later. For each logging position, it asks the vehicle store for a producer and streams that
 * position's records into one WellalinPRNData made for the station. The file is named from the
 * station ID and the year, and is written to the given directory; its absolute path is returned.
 */
package gov.elnorel.traffic.pau;

import bias.security.User;

import com.deus.wim.wellalin.WellalinPRNData;
import com.wellalin.traffic.TrafficServerDirectoryOffset;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.pau.MonitorDisplay;
import com.wellalin.traffic.actions.pau.PAUCommandStructure;
import com.wellalin.traffic.actions.pau.ScriptExecutionEnvironment;
import com.wellalin.traffic.actions.pau.WellalinSystemCommand;
import com.wellalin.traffic.actions.pau.WellalinSystemCommandInfo;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.ps.PsSiteSingleStationSearchKey;
import com.wellalin.traffic.ps.PsVehicle;

import geocounts.formats.io.RawTrafficDataFileTXTEncoder;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficDataFilename;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ExtractAsGEOCOUNTS extends VRPAU.VR_PAUCommand {
    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "extractvbv";
        result.summaryInfo = "Extracts one year of VBV data for a station" ;
        result.isLongRunning = true;
        result.returnValue = "Number of files affected";
        result.printResultOnCompletion = WellalinSystemCommand.CompletionPrintOperation.printreturnvalue;
    }

    @Override
    public void printHelpUsage(User user, MonitorDisplay out) {
        out.printHelpParameter("stationid", "Station ID");
        out.printHelpParameter("year", "Year");
        out.printHelpParameter("dir", "Directory where the result will be written to");
    }

    @Override
    protected String doPerform(PAUCommandStructure command,ScriptExecutionEnvironment env, MonitorDisplay consoleOut, WimnetProgressMeter meter) throws Exception {
        String stationid = command.getParam(0);
        // A missing year gives 0, and the range is then built from year 0.
        int year = command.getParam(1, 0);
        TrafficServerDirectoryOffset tsdl = new TrafficServerDirectoryOffset(getService(), command.getParam(2));
        GregorianCalendar gc = TimeUtils.newCalendar(year, 0, 1);
        long fromDate = gc.getTimeInMillis();
        // toDate is one calendar year after fromDate, so the range covers exactly that year
        // whatever its length.
        gc.add(Calendar.YEAR, 1);
        long toDate = gc.getTimeInMillis();
        // The station is looked up by the given ID before any data is read.
        TrafficMonitoringStation tms = super.getService().getPs().getPsSite().getStation(PsSiteSingleStationSearchKey.BY_STATIONID, stationid, true);
        WellalinPRNData dataFile = WellalinPRNData.forPVR(tms, getService());
        //This loops over all the channels and appends the data
        for(LoggingPosition lp:tms.getLoggingPositions()) {
            // Progress is reported with the position's ID, not a running count.
            meter.progress(lp.getId());
            PsVehicle.PsExportVehicle vehExporter = super.getService().getPs().getPsVehicle().getProducer(lp.getId(), meter);
            // Every position writes through an adapter on the same dataFile, so all channels
            // collect in one data set.
            vehExporter.produceFromLocation(
                fromDate,
                toDate,
                -1,
                -1,
                -1,
                -1.0,
                -1.0,
                -1.0,
                -1.0,
                -1, 
                true,
                -1,
                dataFile.createAdapterFilter(false));
        }
        RawTrafficDataFilename fn = new RawTrafficDataFilename();
        fn.setStationID(stationid);
        fn.setStartDate(RawFmtUtils.newGregorianCalendar(year, 0, 1, 1));
        // The file name comes from the station ID and start date, so a second run for the same
        // station and year targets the same file.
        File file = new File(tsdl.getAbsoluteFile(), fn.toString());
        RawTrafficDataFileTXTEncoder.writeData(file, dataFile);
        return file.getAbsolutePath();
    }
}
