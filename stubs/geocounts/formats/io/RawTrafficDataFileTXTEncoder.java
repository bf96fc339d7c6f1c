// Stand-in for the host product's RawTrafficDataFileTXTEncoder: only the members this project calls.
package geocounts.formats.io;

import geocounts.traffic.formats.AxleFieldsEnum;
import geocounts.traffic.formats.AxleRec;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.EquipmentStationElementField;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataStation;
import geocounts.traffic.formats.TrafficMonitoringTallyFieldNamespace;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.VehicleTallyRec;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * Writes the GeoCounts TXT file: one line each. Header lines are a two-letter key, a space and
 * the value (SI station, SA request, SU supplier, SR range, SG lat,lng, SC channel,lane,to,from,
 * SL label key,text, SE equipment field,text, FP producer, FV version, FK format, FS source
 * file, FE comment, FD file date, TD tally period, TC scheme,classes, TF/VV/VA the tally,
 * vehicle and axle fields). Then a line per vehicle,
 * V;yyyy/MM/dd,HH:mm:ss.SSS,channel;VV values;axles (VA values, axles split by |);groups (a-b-c)
 * and a line per tally, T;time,channel;TF values;class counts.
 */
public class RawTrafficDataFileTXTEncoder {

    static SimpleDateFormat timeFormat() {
        return RawFmtUtils.simpleDateFormat("yyyy/MM/dd,HH:mm:ss.SSS");
    }

    public static void writeData(File f, RawTrafficData data) throws IOException {
        try (PrintWriter pw = new PrintWriter(new FileWriter(f))) {
            writeHeader(pw, null, data.header);
            SimpleDateFormat sdf = timeFormat();
            data.observations(null, v -> pw.println(toLine(sdf, data.header, v)));
            for (VehicleTallyRec t : data.tallies()) pw.println(toLine(sdf, data.header, t));
            if (pw.checkError()) throw new IOException("Could not write " + f);
        }
    }

    public static void writeHeader(File f, RawTrafficDataFilename fn, RawTrafficDataHeader header) throws IOException {
        try (PrintWriter pw = new PrintWriter(new FileWriter(f))) {
            writeHeader(pw, fn, header);
        }
    }

    /** The station ID comes from the file name (fn may be null) when the header has none. */
    public static void writeHeader(PrintWriter pw, RawTrafficDataFilename fn, RawTrafficDataHeader header) {
        SimpleDateFormat sdf = timeFormat();
        RawTrafficDataStation S = header.S;
        line(pw, "SI", S.SI.get() != null || fn == null ? S.SI.get() : fn.getStationID());
        line(pw, "SA", S.SA);
        line(pw, "SU", S.SU);
        if (S.SR.isSet()) line(pw, "SR", sdf.format(S.SR.getStartTime()) + "," + sdf.format(S.SR.getStopTime()));
        if (S.SG.point.latitude != 0 || S.SG.point.longitude != 0)
            line(pw, "SG", RawFmtUtils.format(S.SG.point.latitude) + "," + RawFmtUtils.format(S.SG.point.longitude));
        for (ChannelData ch : S.getAllChannels())
            line(pw, "SC", ch.getChannelID() + "," + ch.to1.lane.getCode() + "," + ch.to1.getDir() + "," + ch.from.getDir());
        for (Map.Entry<String, String> e : S.SL.asMap().entrySet()) line(pw, "SL", e.getKey() + "," + e.getValue());
        for (Map.Entry<EquipmentStationElementField, String> e : S.SE.asMap().entrySet())
            line(pw, "SE", e.getKey() + "," + e.getValue());
        RawTrafficDataHeader.FileVersion FV = header.F.FV;
        line(pw, "FP", FV.producer);
        line(pw, "FV", FV.producerVersion);
        line(pw, "FK", FV.format);
        for (String source : FV.sourceFilenames) line(pw, "FS", source);
        line(pw, "FE", header.F.FE);
        if (header.F.FD != 0) line(pw, "FD", sdf.format(header.F.FD));
        line(pw, "TD", header.T.TD.name());
        if (header.T.TC != null) line(pw, "TC", header.T.TC.getName() + "," + header.T.TC.classes);
        line(pw, "TF", join(header.T.TF.list()));
        line(pw, "VV", join(header.VV.list()));
        line(pw, "VA", join(header.VA.list()));
    }

    /** Leaves out empty values; line breaks in a value become spaces. */
    private static void line(PrintWriter pw, String key, String value) {
        if (value != null && !value.isEmpty()) pw.println(key + " " + value.replaceAll("[\\r\\n]", " "));
    }

    private static String join(List<?> fields) {
        StringBuilder sb = new StringBuilder();
        for (Object f : fields) sb.append(sb.length() > 0 ? "," : "").append(f);
        return sb.toString();
    }

    static String toLine(SimpleDateFormat sdf, RawTrafficDataHeader header, VehicleRec v) {
        StringBuilder sb = new StringBuilder("V;").append(sdf.format(v.getTime())).append(',').append(v.channelID).append(';');
        List<VehicleFieldsEnum> fields = header.VV.list();
        for (int i = 0; i < fields.size(); i++) sb.append(i > 0 ? "," : "").append(fields.get(i).get(v));
        sb.append(';');
        List<AxleFieldsEnum> axleFields = header.VA.list();
        if (!axleFields.isEmpty())
            for (int a = 0; a < v.axles.size(); a++) {
                AxleRec axle = v.axles.get(a);
                for (int i = 0; i < axleFields.size(); i++)
                    sb.append(i > 0 ? "," : a > 0 ? "|" : "").append(axleFields.get(i).get(axle));
            }
        sb.append(';');
        if (v.groups != null)
            for (int g = 0; g < v.groups.length; g++) sb.append(g > 0 ? "-" : "").append(v.groups[g]);
        return sb.toString();
    }

    static String toLine(SimpleDateFormat sdf, RawTrafficDataHeader header, VehicleTallyRec t) {
        StringBuilder sb = new StringBuilder("T;").append(sdf.format(t.getTime())).append(',').append(t.channelID).append(';');
        List<TrafficMonitoringTallyFieldNamespace> fields = header.T.TF.list();
        for (int i = 0; i < fields.size(); i++) sb.append(i > 0 ? "," : "").append(fields.get(i).get(t));
        sb.append(';');
        for (int c = 0; c < t.countsVehType.length; c++) sb.append(c > 0 ? "," : "").append(t.countsVehType.getInt(c));
        return sb.toString();
    }
}
