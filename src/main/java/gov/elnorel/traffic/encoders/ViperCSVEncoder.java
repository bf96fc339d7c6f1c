/*
 * Writes a recorded traffic data set out through ViperFileEncoderASCII, one vehicle at a time.
 * canExport offers the export only when the header's VV reports recording. export names the file
 * from the station ID and start day, then sets the encoder's options and address. It initialises
 * the encoder with a station built from the channel list and passes each observation that passes
 * vehicleFilter through WellalinPRNData.convertVehicle into it. The encoder is closed in a finally
 * block, so it is closed even when a record fails.
 */
package gov.elnorel.traffic.encoders;

import com.deus.wim.wellalin.WellalinPRNData;
import com.deus.wim.viper.ViperFileEncoderASCII;
import com.wellalin.traffic.common.GCExportSingleImpl;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;

import geocounts.gcf.export.GeoCountsExportInfo;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataStation;
import geocounts.traffic.formats.StationLabelElementField;
import geocounts.traffic.formats.VehicleRec;

import java.io.File;
import java.text.SimpleDateFormat;

public class ViperCSVEncoder extends GCExportSingleImpl {
    @Override
    public GeoCountsExportInfo getInfo() {
        GeoCountsExportInfo result = new GeoCountsExportInfo();
        result.version = "1.0";
        result.description = "Viper CSV";
        result.manufacturer = "Viper";
        result.ext = "csv";
        return result;
    }
    @Override
    public void init(String param) throws Exception {
        
    }
    @Override
    public boolean canExport(RawTrafficDataFilename fileName, RawTrafficDataHeader header) {
        // Data sets that are not recording vehicles are not offered this export.
        return header.VV.isRecording();
    }

    @Override
    public String export(RawTrafficDataFilename fileName, RawTrafficData rawData, File dirToWriteData, boolean metricOrUSCustomary) throws Exception {
        String outputFilename = toVIPER_TIS_Filename(fileName, rawData);
        File outputFile = new File(dirToWriteData, outputFilename);
        ViperFileEncoderASCII viper = new ViperFileEncoderASCII();
        //convert lanes to labels and direction enums to labels
        viper.options.addBoundLabelToDirection = true;
        viper.options.addLaneLabelToLane = true;
        viper.setAddress(outputFile);
        // The encoder receives the station from toStation, so its positions match the data set's
        // channels.
        viper.init(toStation(fileName, rawData.header.S));
        try {
            // The callback cannot throw checked exceptions, so a failure in consume is wrapped in
            // a RuntimeException; it ends the loop and leaves export after the finally block has
            // closed the encoder.
            rawData.observations(vehicleFilter, (VehicleRec rec) -> {
                Vehicle veh = WellalinPRNData.convertVehicle(rec, rawData.header.S);
                try {
                    viper.consume(veh);
                } catch(Exception ee) {
                    throw new RuntimeException(ee);
                }
            });
        } finally {
            viper.close();
        }
        return outputFile.getName();
    }
    
    /**
     * The station's client ID comes from the file name, not the header. Each channel adds one
     * position, passing the channel ID twice, then the lane code of to1, then the direction codes
     * of from and to1.
     */
    private TrafficMonitoringStation toStation(RawTrafficDataFilename fileName, RawTrafficDataStation header) {
        TrafficMonitoringStation result = new TrafficMonitoringStation(0);
        result.setClientID(fileName.getStationID());
        result.setDescription(header.SL.getStationLabel(StationLabelElementField.description));
        for(ChannelData cd:header.getAllChannels()) {
            result.addPosition(
                    cd.getChannelID(),
                    cd.getChannelID(), 
                    cd.to1.lane.getCode(),
                    cd.from.getDir().getCode(),
                    cd.to1.getDir().getCode()
            );
        }
        return result;
    }
    
    /**
     * For station ID A1 the name is "ViperWim_Site_A1_" followed by the recording's start day as
     * yyyyMMdd and ".txt".
     */
    private String toVIPER_TIS_Filename(RawTrafficDataFilename fileName, RawTrafficData rawData) {
        SimpleDateFormat yyyyMMdd = TimeUtils.simpleDateFormat("yyyyMMdd");
        return "ViperWim_Site_" + 
                fileName.getStationID() + "_" +
                        yyyyMMdd.format(rawData.header.S.SR.getStartTime()) + ".txt";
    }
}
