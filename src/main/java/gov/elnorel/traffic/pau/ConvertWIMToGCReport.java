/*
 * Converts a directory of delimited WIM vehicle files into GEOCOUNTS text files, one per station.
 * Stations are read from locs.props in the input directory's parent. The input files are split
 * into a sibling directory named after the input directory plus "_split". Every split file is then
 * loaded into a WellalinPRNData with weight fields and the _austroads94 classification, and
 * written to the output directory. The start month for all outputs is taken from the first input
 * file's name only.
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
import com.wellalin.traffic.common.SiteDelimitedParser;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.filters.VehicleDelimitedParser;

import geocounts.formats.io.RawTrafficDataFileTXTEncoder;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.WKClassificationSystemName;
import geocounts.traffic.formats.operators.SetVehicleFieldsForTwoDetectors;

import java.io.File;
import java.util.GregorianCalendar;

public class ConvertWIMToGCReport extends VRPAU.VR_PAUCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "tisconvertwimreports";
        result.summaryInfo = "Convert TIS WIM data into a GEOCOUNTS data" ;
        result.isLongRunning = true;
        result.returnValue = null;
        result.printResultOnCompletion = WellalinSystemCommand.CompletionPrintOperation.printok;
    }

    @Override
    public void printHelpUsage(User user, MonitorDisplay out) {
        out.printHelpParameter("inputwimdir", "Directory containing TIS WIM files (wimnet_*.csv)");
        out.printHelpParameter("outputgcdir", "Directory to place the GEOCOUNTS files");
    }

    @Override
    protected String doPerform(PAUCommandStructure command,ScriptExecutionEnvironment env, MonitorDisplay consoleOut, WimnetProgressMeter meter) throws Exception {
        // Parameter 0 is the input directory and parameter 1 the output directory; both are
        // resolved as offsets to absolute files.
        convertWimnetCSVToGC(TrafficServerDirectoryOffset.createAsOffset(command.getParam(0)).getAbsoluteFile(), TrafficServerDirectoryOffset.createAsOffset(command.getParam(1)).getAbsoluteFile(), meter);
        return null;
    }
    
    
    
    private void convertWimnetCSVToGC(File dir, File gcOutputDir, WimnetProgressMeter meter) throws Exception {
        if (!dir.exists()) super.throwException("Directory does not exist", dir);
        File locProps = new File(dir.getParentFile(), "locs.props");
        if (!locProps.exists()) super.throwException("File does not exist", locProps);
        SiteDelimitedParser parser = new SiteDelimitedParser();
        StationList stations = parser.parse(locProps);
        // mkdir's result is not checked, so an existing split directory is reused and its older
        // files are converted too.
        File splitDir = new File(dir.getParentFile(), dir.getName() + "_split");
        splitDir.mkdir();
        File[] filesToSplit = dir.listFiles();
        if (filesToSplit.length == 0) super.throwException("Directory does not contain any files", dir);
        meter.action("Splitting files", filesToSplit.length);
        VehicleDelimitedParser.split(filesToSplit, splitDir, stations);
        // The year and month come from the first listed file only, and are used for every output
        // file.
        int[] year_month = parseYearMonth(filesToSplit[0].getName()); //they should all be the same
        File[] csvFiles = splitDir.listFiles();
        meter.action("Converting to GC format", csvFiles.length);
        meter.setProgressTarget(csvFiles.length);
        int i = 0;
        for(File csv:csvFiles) {
            // Progress is reported with the index before the file is converted, so it counts from
            // 0.
            meter.progress(i++);
            // Every output starts on day 1 of the parsed month; the month is already 0-based, as
            // GregorianCalendar expects.
            GregorianCalendar startTime = RawFmtUtils.newGregorianCalendar(year_month[0], year_month[1], 1, 0);
            RawTrafficDataFilename fileName = RawTrafficDataFilename.create(csv.getName(), startTime, 1L);
            File output = new File(gcOutputDir, fileName.toString());
            // The station is looked up by the split file's name; a miss gives null and the header
            // is then left without station details.
            TrafficMonitoringStation station = stations.getSiteFromClientId(csv.getName());
            convertWimnetCSVToGC(csv, output, station);
        }
    }
    /**
     * Parses a filename looking for "_yyyymm"
     * @param fileName should be of the form foo_yyyymm.foo
     * @return an array containing the year and month (0 indexed)
     */
    int[] parseYearMonth(String fileName) {
        int[] result = new int[2];
        // If there is no underscore, indexOf gives -1, so pos1 is 0 and the first six characters
        // are parsed. Non-digits throw NumberFormatException, and a name too short throws
        // StringIndexOutOfBoundsException.
        int pos1 = fileName.indexOf('_') + 1; //first digit after the underscore
        result[0] = Integer.parseInt(fileName.substring(pos1, pos1 + 4));
        // For "x_200012.csv", pos1 is 2, the year is 2000 and "12" gives month 11.
        result[1] = Integer.parseInt(fileName.substring(pos1 + 4,pos1 + 6)) - 1; //parse using 1 indexed month
        return result;
    }
    
    /**
     * The field layout, the two mass fields and the classification are set before loading, so
     * every loaded vehicle is read into that layout.
     */
    private void convertWimnetCSVToGC(File input, File output, TrafficMonitoringStation station) throws Exception {
        WellalinPRNData gc = new WellalinPRNData();
        SetVehicleFieldsForTwoDetectors op = new SetVehicleFieldsForTwoDetectors();
        op.hasWeight = true;
        op.operate(gc);
        gc.header.VV.addField(VehicleFieldsEnum.masstare);
        gc.header.VV.addField(VehicleFieldsEnum.masslegal);
        WKClassificationSystemName._austroads94.set(gc.header.T);
        if (null != station) gc.setHeaderFromStation(station);
        VehicleDelimitedParser parser = new VehicleDelimitedParser();
        parser.load(
                input, 
                VehicleDelimitedParser.TreatmentOfLocID.lookup_continue,
                gc.createAdapterFilter(true)
        );
        // Runs after load so the station start and stop come from the loaded vehicles rather than
        // from the file name's month.
        gc.setStationStartStopFromObservations();
        RawTrafficDataFileTXTEncoder.writeData(output, gc);        
    }
}
