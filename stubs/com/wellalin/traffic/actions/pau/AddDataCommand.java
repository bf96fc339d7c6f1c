// Stand-in for the host product's adddata script command: a thin call through TrafficFileDecoder
// (GR69TextReader makes the station from the file when none is named), TrafficFileAggregator, or
// the host's own GeoCounts TXT datasource.
// `adddata <decoder class|geocounts|vehiclecsv>,<station client id>,<file>[,<switches "I=.. O=..">,<output folder>]`
package com.wellalin.traffic.actions.pau;

import com.deus.wim.goldenriver.GR69TextReader;
import com.deus.wim.wellalin.WellalinPRNData;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.WimnetTally;
import com.wellalin.traffic.filters.TrafficFileDecoder;
import com.wellalin.traffic.processor.TrafficFileAggregator;
import com.wellalin.traffic.ps.PsSite;
import com.wellalin.traffic.ps.PsVehicle;
import geocounts.formats.io.RawTrafficDataFileTXTDecoder;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.VehicleTallyRec;
import java.io.File;
import java.util.List;

public class AddDataCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "adddata";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        PsSite sites = getService().getPs().getPsSite();
        PsVehicle store = getService().getPs().getPsVehicle();
        File file = new File(command.getParam(2));
        TrafficMonitoringStation site = command.getParam(1) == null ? null : sites.getStationByClientId(command.getParam(1));
        if (command.getParam(1) != null && site == null) throw new Exception("no station " + command.getParam(1));
        if ("geocounts".equals(command.getParam(0))) return loadGeoCounts(site, file, store, out);
        if ("vehiclecsv".equals(command.getParam(0))) return loadVehicleCSV(site, file, store, out);
        Object o = getService().createDatasource(command.getParam(0));
        if (o instanceof TrafficFileAggregator a) {
            a.configure(command.getParam(3, ""));
            File dest = new File(command.getParam(4, new File(env.getTempFolder(), a.getInfo().key).getPath()));
            int n = a.aggregate(site, file, dest, new WimnetProgressMeter.MeterCounter());
            for (File f : dest.listFiles()) out.println("  " + f + (f.isFile() ? " " + f.length() + " bytes" : ""));
            return a.getInfo().key + " wrote " + n + " file(s) into " + dest;
        }
        TrafficFileDecoder decoder = (TrafficFileDecoder) o;
        if (site == null && decoder instanceof GR69TextReader gr) {
            site = gr.createStation(file);
            sites.addStation(site);
            out.println("  " + AddStationsCommand.describe(site));
        }
        decoder.setSite(site);
        TrafficMonitoringStation st = site;
        int[] n = {0};
        decoder.setReceiver(x -> {
            if (x instanceof Vehicle v) store.add(v);
            else if (x instanceof WimnetTally t) store.add(t);
            else store.addRecord(st.getId(), (com.wellalin.traffic.common.WimnetObject) x);
            n[0]++;
        });
        decoder.doProduce(file.getPath());
        show(site, store, out);
        return decoder.getInfo().key + " loaded " + n[0] + " records into station " + site.getClientID();
    }

    /** The GeoCounts TXT file's vehicles and tallies, on the station's positions by channel. */
    private String loadGeoCounts(TrafficMonitoringStation site, File file, PsVehicle store, MonitorDisplay out) throws Exception {
        RawTrafficData data = RawTrafficDataFileTXTDecoder.loadFromFile(file, true);
        data.observations(null, r -> {
            Vehicle v = WellalinPRNData.convertVehicle(r, data.header.S);
            v.setLocId(site.getPositionFromChannel(r.channelID).getId());
            store.add(v);
        });
        for (VehicleTallyRec r : data.tallies()) {
            WimnetTally t = new WimnetTally();
            t.setTime(r.getTime());
            t.setLocId(site.getPositionFromChannel(r.channelID).getId());
            t.setVehCount(r.trafficmonitoring.totalMotorized);
            for (int c = 0; c < r.countsVehType.length; c++) t.setVehClassCount(c, r.countsVehType.getInt(c));
            store.add(t);
        }
        show(site, store, out);
        return "geocounts loaded " + data.numberOfObservations() + " vehicles and " + data.numberOfTallies() + " tallies into station " + site.getClientID();
    }

    /** The host's vehicle CSV (VehicleDelimitedWriter's), on the station's positions by channel, grouped by axle spacing. */
    private String loadVehicleCSV(TrafficMonitoringStation site, File file, PsVehicle store, MonitorDisplay out) throws Exception {
        int[] n = {0};
        com.wellalin.traffic.filters.VehicleFilter keep = new com.wellalin.traffic.filters.VehicleFilter() {
            @Override
            public boolean doFilter(Vehicle v) {
                v.setLocId(site.getPositionFromChannel(v.getChannel()).getId());
                new org.austroads.wimnet.AustroadsClassifier().reGroup(v);
                store.add(v);
                n[0]++;
                return true;
            }
        };
        keep.init(site);
        new com.wellalin.traffic.filters.VehicleDelimitedParser().load(file, com.wellalin.traffic.filters.VehicleDelimitedParser.TreatmentOfLocID.lookup_continue, keep);
        show(site, store, out);
        return "vehiclecsv loaded " + n[0] + " vehicles into station " + site.getClientID();
    }

    /** Per position: how many vehicles and tallies are stored, and the first vehicle. */
    private static void show(TrafficMonitoringStation site, PsVehicle store, MonitorDisplay out) {
        for (LoggingPosition lp : site.getLoggingPositions()) {
            List<Vehicle> vs = store.getVehicles(lp.getId(), Long.MIN_VALUE, Long.MAX_VALUE);
            String first = vs.isEmpty() ? "" : String.format(", first %s speed %.0f class %d length %.1f",
                TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm:ss.SS").format(vs.get(0).getDate()), vs.get(0).getSpeed(),
                vs.get(0).getVehicleClass(), vs.get(0).getLength());
            out.println("  position " + lp.getClientID() + " (id " + lp.getId() + "): " + vs.size() + " vehicles, "
                + store.getTallies(lp.getId()).size() + " tallies" + first);
        }
        if (!store.getRecords(site.getId()).isEmpty())
            out.println("  station " + site.getClientID() + ": " + store.getRecords(site.getId()).size() + " other records");
    }
}
