// Stand-in for the host product's VehicleDelimitedParser: only the members this project calls.
package com.wellalin.traffic.filters;

import com.vaultagemedia.apputils.CopyUtils;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads back the lines that VehicleDelimitedWriter writes, by the names in their header line. */
public class VehicleDelimitedParser {

    /** lookup_continue: a LOCID with no position in the filter's station is kept as it is. */
    public enum TreatmentOfLocID { lookup_continue }

    private String dateFormat = "yyyyMMdd";

    public void setDateFieldFormat(String format) { this.dateFormat = format; }

    /** Hands one Vehicle a line to the filter, then closes it. */
    public void load(File input, TreatmentOfLocID treatment, VehicleFilter filter) throws Exception {
        SimpleDateFormat sdf = TimeUtils.simpleDateFormat(dateFormat + " HH:mm:ss.SSS");
        List<String> lines = CopyUtils.loadStrings(input);
        Map<String, Integer> col = columns(lines.get(0));
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] f = line.split(",", -1);
            Vehicle v = new Vehicle(Integer.parseInt(f[col.get("NAXLES")]));
            v.setLocId(Integer.parseInt(f[col.get("LOCID")]));
            v.setPosition(num(f[col.get("CHANNELID")]), num(f[col.get("LANE")]), num(f[col.get("DIRTO")]));
            v.setId(Long.parseLong(f[col.get("VEHID")]));
            v.setTime(sdf.parse(f[col.get("DATE")] + " " + f[col.get("TIME")]).getTime());
            v.setSpeed(Double.parseDouble(f[col.get("SPEED")]));
            v.setVehicleClass(num(f[col.get("VEHCLASS")]));
            v.setVehicleClass2(num(f[col.get("VEHCLASS2")]));
            v.setGrossMass(dbl(f[col.get("GVM")]));
            v.setTareMass(dbl(f[col.get("TARE")]));
            v.setLegalMass(dbl(f[col.get("LEGAL")]));
            v.setLength(dbl(f[col.get("LENGTH")]));
            if (col.containsKey("CODE")) v.setVendorstatus(num(f[col.get("CODE")]));
            for (int a = 0; a < v.numberOfAxles() && col.containsKey("A" + (a + 1) + "_MASS"); a++) {
                v.getAxle(a).setMass(dbl(f[col.get("A" + (a + 1) + "_MASS")]));
                v.getAxle(a).setSpacing(dbl(f[col.get("A" + (a + 1) + "_SPACE")]));
            }
            TrafficMonitoringStation site = filter.getSite();
            LoggingPosition lp = site == null ? null : site.getMonitoredPositions().getPositionById(v.getLocId());
            if (lp != null) v.setPosition(lp.getChannel(), lp.getLane(), lp.getDirectionTo());
            filter.consume(v);
        }
        filter.close();
    }

    /**
     * Splits the files into one file per station of the list, named by its client id, by the
     * LOCID of each line; lines of unknown positions are dropped.
     */
    public static void split(File[] inputs, File dir, StationList stations) throws IOException {
        Map<Integer, TrafficMonitoringStation> byLoc = new HashMap<>();
        for (TrafficMonitoringStation tms : stations)
            for (LoggingPosition lp : tms.getLoggingPositions()) byLoc.put(lp.getId(), tms);
        Map<TrafficMonitoringStation, PrintWriter> outs = new LinkedHashMap<>();
        try {
            for (File input : inputs) {
                List<String> lines = CopyUtils.loadStrings(input);
                int loc = columns(lines.get(0)).get("LOCID");
                for (String line : lines.subList(1, lines.size())) {
                    TrafficMonitoringStation tms = line.isBlank() ? null : byLoc.get(num(line.split(",", -1)[loc]));
                    if (tms == null) continue;
                    PrintWriter pw = outs.get(tms);
                    if (pw == null) {
                        pw = new PrintWriter(new FileWriter(new File(dir, tms.getClientID())));
                        pw.print(lines.get(0) + "\r\n");
                        outs.put(tms, pw);
                    }
                    pw.print(line + "\r\n");
                }
            }
        } finally {
            for (PrintWriter pw : outs.values()) pw.close();
        }
    }

    private static Map<String, Integer> columns(String header) {
        Map<String, Integer> col = new HashMap<>();
        String[] names = header.split(",");
        for (int i = 0; i < names.length; i++) col.put(names[i].trim(), i);
        return col;
    }

    private static int num(String s) { return s.isBlank() ? 0 : Integer.parseInt(s.trim()); }

    private static double dbl(String s) { return s.isBlank() ? 0 : Double.parseDouble(s.trim()); }
}
