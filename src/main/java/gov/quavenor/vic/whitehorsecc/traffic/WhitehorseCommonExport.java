/*
 * Exports one raw traffic file as the Whitehorse CSV summary. init parses the inline parameters
 * into the shared options, which export then uses for speed, headway and project settings. export
 * builds a project, station and survey from the file header and streams each vehicle observation
 * into a TrafficReportFilter. Once the filter is closed, the report record it holds is printed to
 * a file named from the station info. canExport accepts only headers whose recording flag is set.
 */
package gov.quavenor.vic.whitehorsecc.traffic;

import com.deus.wim.wellalin.WellalinPRNData;
import com.wellalin.traffic.common.GCExportSingleImpl;
import com.wellalin.traffic.common.HumanActivityClock;
import com.wellalin.traffic.common.HumanActivityClock_WesternWorld;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.TimeFilter;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyProject;
import com.wellalin.traffic.thirdparty.taps.TAPSExcelPrinter;

import geocounts.gcf.export.GeoCountsExportInfo;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;

import java.io.File;

public class WhitehorseCommonExport extends GCExportSingleImpl {
    /**
     * Shared between init and export; if init has not run, export uses the options' defaults.
     */
    private final TAPSExcelPrinter.TAPSExcelPrinterOptions options = new TAPSExcelPrinter.TAPSExcelPrinterOptions();

    @Override
    public String export(RawTrafficDataFilename fileName,RawTrafficData input, File outputDir, boolean metricOrUSCustomary) throws Exception {
        TrafficSurveyProject project = new TrafficSurveyProject(new SiteGroup());
        // The project always gets id 1, paired with the client project ID from the options.
        project.setSurveyProjectId(1, options.clientProjectID);
        TrafficMonitoringStation station = WellalinPRNData.toStation(input.header);
        TrafficSurvey survey = new TrafficSurvey();
        // The client survey id is read from the header's station labels under the client-survey-id
        // key.
        survey.setClientSurveyId(input.header.S.SL.getOtherSystemStationLabel(WellalinPRNData.TrafficServerSystemLabels.tsproc_clientsurveyid.name()));
        HumanActivityClock hac = new HumanActivityClock_WesternWorld();
        String gcServiceID = null;
        TimeFilter timeFilter = null;
        // Every vehicle uses the error treatment for channels whose direction is unknown.
        TAPSExcelPrinter.TAPSExcelPrinter_TreatUnknownChannelDir treatmentOfUnknownChannel = TAPSExcelPrinter.TAPSExcelPrinter_TreatUnknownChannelDir.error;
        // No time filter and no service id are applied.
        TrafficReportFilter filter = new TrafficReportFilter(hac,project, survey, options.MIN_HEADWAY_MSECS,options.minSpeedKph, options.maxSpeedKph, options.speedFilter,timeFilter,gcServiceID);
        filter.init(station);
        try {
            // Each observation is mapped to a direction through its channel, then passed on with
            // its time, speed, class value and QC flag.
            input.observations(vehicleFilter, (veh) -> {
                ChannelData channel = input.header.S.getChannel(veh.channelID);
                boolean isPositive = TAPSExcelPrinter.isDirPositive(channel,treatmentOfUnknownChannel);
                filter.addVehicle(
                        isPositive, veh.getTime(), veh.getSpeedKph(), veh.getTCValue(), veh.otherClassifications.qc);
            });
        } finally {
            // Closed in finally, so the filter is closed even when reading the observations
            // throws; the report record is read only after close.
            filter.close();
        }
        WhitehorseCommonReportPrinter printer = new WhitehorseCommonReportPrinter();
        // Must be set before toFilename, which formats Start_Date as month and year; here it is
        // the time of the first counted vehicle.
        filter.taps.stationInfo.Start_Date = filter.whReportRec.getFirstTime(); // month of the file name
        File result = new File(outputDir,printer.toFilename(filter));
        printer.print(result,filter.whReportRec,filter.taps.stationInfo);
        // Only the short name is returned; the file itself is written under outputDir.
        return result.getName();
    }

    @Override
    public GeoCountsExportInfo getInfo() {
        GeoCountsExportInfo result = new GeoCountsExportInfo();  
        result.description="City of Whitehorse Survey";
        result.ext="csv";        
        // Pipe-separated names of the positional parameters that init passes to
        // setFromInlineParams.
        result.initParamMeaning = "template|includePartialDays|minSpeedKph|maxSpeedKph|SPEED_BIN|MIN_HEADWAY_MSECS|ClientName|"
                + "treatUnknownChannelDir|speedFilter|clientProjectID";
        return result;
    }

    @Override
    public void init(String param) throws Exception {
        options.setFromInlineParams(param);
    }

    @Override
    public boolean canExport(RawTrafficDataFilename fileName,RawTrafficDataHeader header) {
        // Files whose header is not recording are not offered for export.
        return header.VV.isRecording();
    }
}
