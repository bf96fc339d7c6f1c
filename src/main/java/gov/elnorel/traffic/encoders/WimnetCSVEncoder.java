/*
 * Writes a recorded traffic data set as a delimited vehicle file with a header row, using
 * VehicleDelimitedWriter. Each observation that passes vehicleFilter is converted by
 * WellalinPRNData.convertVehicle and passed to the writer. The writer is closed in a finally
 * block, so it is closed even when a record fails. The returned value is only the file name; the
 * directory is left to the caller.
 */
package gov.elnorel.traffic.encoders;

import com.deus.wim.wellalin.WellalinPRNData;
import com.wellalin.traffic.common.GCExportSingleImpl;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleDelimitedWriter;

import geocounts.gcf.export.GeoCountsExportInfo;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.VehicleRec;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Custom encoder for Geocounts to export data in the WIMNET CSV format for
 * TIS.  
 */
public class WimnetCSVEncoder extends GCExportSingleImpl {
    
    /**
     * One formatter belongs to each encoder instance and is reused by every file name it builds.
     */
    private SimpleDateFormat yyyyMMdd = RawFmtUtils.simpleDateFormat("yyyyMMdd");
    
    @Override
    public GeoCountsExportInfo getInfo() {
        GeoCountsExportInfo result = new GeoCountsExportInfo();
        result.version = "1.0";
        result.description = "WIMNET CSV";
        result.manufacturer = "Wellalin";
        result.ext = "csv";
        return result;
    }
    @Override
    public void init(String param) throws Exception {
        
    }
    @Override
    public boolean canExport(RawTrafficDataFilename fileName, RawTrafficDataHeader header) {
        // Only data sets whose VV header reports recording can be exported.
        return header.VV.isRecording();
    }

    @Override
    public String export(RawTrafficDataFilename fileName, RawTrafficData rawData, File dirToWriteData, boolean metricOrUSCustomary) throws Exception {
        File outputFile = new File(dirToWriteData, toWIMNET_TIS_Filename(fileName, rawData));
        VehicleDelimitedWriter CSV_writer = new VehicleDelimitedWriter();
        CSV_writer.options.printHeader = true;
        CSV_writer.setAddress(outputFile);
        // The writer's station carries only the channel count, with no ID or description.
        CSV_writer.init(new TrafficMonitoringStation(rawData.header.S.getNumberOfChannels()));
        try {
            // A checked failure in consume is wrapped in a RuntimeException, ending the loop; the
            // finally block still closes the writer.
            rawData.observations(vehicleFilter, (VehicleRec rec) -> {
                Vehicle veh = WellalinPRNData.convertVehicle(rec, rawData.header.S);
                try {
                    CSV_writer.consume(veh);
                } catch(Exception ee) {
                    throw new RuntimeException(ee);
                }
            });
        } finally {
            CSV_writer.close();
        }
        return outputFile.getName();
    }
    
    /**
     * The name holds the station ID and the start day, e.g. wimnetexport_<station>_<yyyyMMdd>.csv.
     */
    private String toWIMNET_TIS_Filename(RawTrafficDataFilename fileName, RawTrafficData rawData) {
        return  "wimnetexport_" + fileName.getStationID() + "_" +
                        yyyyMMdd.format(rawData.header.S.SR.getStartTime()) + ".csv";
    }
}
