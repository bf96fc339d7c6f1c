// Stand-in for the host product's export script command: a thin call through GeoCountsExportSingle / GeoCountsExportMulti.
// `export <class>,<station client id>,<from yyyy-MM-dd>,<to>,<outdir>[,init params]`: the station's
// vehicles from the first day to the end of the last, as the host's GeoCounts export hands them
// over: one RawTrafficData of the range to a single exporter, one a day (days with vehicles) to a
// multi exporter. Prints the file written.
package com.wellalin.traffic.actions.pau;

import com.deus.wim.wellalin.WellalinPRNData;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleFilter;
import geocounts.gcf.export.GeoCountsExportFactory;
import geocounts.traffic.formats.ChannelLaneData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExportCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "export";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    /** The station's vehicles from start to stop as GeoCounts data named by station and start; null when none. */
    RawTrafficDataPlusFilename data(TrafficMonitoringStation site, long start, long stop) throws Exception {
        RawTrafficDataPlusFilename result = new RawTrafficDataPlusFilename();
        WellalinPRNData data = WellalinPRNData.forPVR(site, getService());
        VehicleFilter adapter = data.createAdapterFilter(false);
        for (LoggingPosition lp : site.getLoggingPositions()) {
            data.header.S.getChannel(lp.getChannel()).to1.lane = ChannelLaneData.fromCode(lp.getLaneAsInt());
            for (Vehicle v : getService().getPs().getPsVehicle().getVehicles(lp.getId(), start, stop)) adapter.doFilter(v);
        }
        if (data.numberOfObservations() == 0) return null;
        data.sortObservations();
        data.header.S.SR.set(start, stop);
        WellalinPRNData.applyStationLabels(site, true, data.header.F.FU, data.header.S);
        result.data = data;
        result.fileName.setStationID(site.getClientID());
        result.fileName.setStartDate(TimeUtils.newCalendar(start));
        return result;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        Object exporter = Class.forName(command.getParam(0)).getDeclaredConstructor().newInstance();
        TrafficMonitoringStation site = getService().getPs().getPsSite().getStationByClientId(command.getParam(1));
        if (site == null) throw new Exception("no station " + command.getParam(1));
        var day = TimeUtils.simpleDateFormat("yyyy-MM-dd");
        long from = day.parse(command.getParam(2)).getTime(), to = day.parse(command.getParam(3)).getTime() + TimeUtils.MSEC_IN_DAY;
        File dir = new File(command.getParam(4));
        dir.mkdirs();
        if (exporter instanceof GeoCountsExportFactory.GeoCountsExportSingle) {
            GeoCountsExportFactory.GeoCountsExportSingle single = (GeoCountsExportFactory.GeoCountsExportSingle) exporter;
            single.init(command.getParam(5));
            RawTrafficDataPlusFilename d = data(site, from, to);
            if (d == null) throw new Exception("no vehicles at " + site.getClientID());
            if (!single.canExport(d.fileName, d.data.header)) throw new Exception(single.getInfo().description + " cannot export this data");
            single.setFilters(null, null);
            return new File(dir, single.export(d.fileName, d.data, dir, true)).getPath();
        }
        GeoCountsExportFactory.GeoCountsExportMulti multi = (GeoCountsExportFactory.GeoCountsExportMulti) exporter;
        multi.init(command.getParam(5));
        List<RawTrafficDataPlusFilename> days = new ArrayList<>();
        for (long t = from; t < to; t += TimeUtils.MSEC_IN_DAY) {
            RawTrafficDataPlusFilename d = data(site, t, t + TimeUtils.MSEC_IN_DAY);
            if (d != null) days.add(d);
        }
        RawTrafficDataFilename[] names = days.stream().map(d -> d.fileName).toArray(RawTrafficDataFilename[]::new);
        RawTrafficDataHeader[] headers = days.stream().map(d -> d.data.header).toArray(RawTrafficDataHeader[]::new);
        if (!multi.canExport(names, headers)) throw new Exception(multi.getInfo().description + " cannot export this data");
        return new File(dir, multi.export(days, dir, true)).getPath();
    }
}
