// Stand-in for the host product's RawTrafficDataFileTXTDecoder: only the members this project calls.
package geocounts.formats.io;

import geocounts.traffic.formats.AxleFieldsEnum;
import geocounts.traffic.formats.AxleRec;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.ChannelLaneData;
import geocounts.traffic.formats.EquipmentStationElementField;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataStation;
import geocounts.traffic.formats.TallyDurationEnum;
import geocounts.traffic.formats.TrafficMonitoringTallyFieldNamespace;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.VehicleTallyRec;
import geocounts.traffic.formats.WKClassificationSystemName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/** Reads the GeoCounts TXT file that RawTrafficDataFileTXTEncoder describes and writes. */
public class RawTrafficDataFileTXTDecoder {

    public static class Options {
        private boolean addBody = true;

        /** false reads the header only. */
        public void setAddBody(boolean addBody) { this.addBody = addBody; }
    }

    public final Options options = new Options();
    private final SimpleDateFormat sdf = RawFmtUtils.simpleDateFormat("yyyy/MM/dd,HH:mm:ss.SSS");

    public static RawTrafficData loadFromFile(File f, boolean addBody) throws IOException {
        RawTrafficDataFileTXTDecoder decoder = new RawTrafficDataFileTXTDecoder();
        decoder.options.setAddBody(addBody);
        RawTrafficData result = new RawTrafficData();
        decoder.load(f, result);
        return result;
    }

    /** Adds the file's header and (options) body to data; a bad line throws naming its number. */
    public void load(File f, RawTrafficData data) throws IOException {
        try (BufferedReader br = new BufferedReader(new FileReader(f))) {
            int n = 0;
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                n++;
                if (line.trim().isEmpty()) continue;
                boolean body = line.startsWith("V;") || line.startsWith("T;");
                if (body && !options.addBody) break;
                try {
                    if (body) readBody(line, data);
                    else readHeader(line, data.header);
                } catch (RuntimeException | ParseException e) {
                    throw new IOException(f.getName() + " line " + n + ": " + e.getMessage() + ": " + line, e);
                }
            }
        }
    }

    private long time(String dateAndTime) throws ParseException {
        return sdf.parse(dateAndTime).getTime();
    }

    private void readHeader(String line, RawTrafficDataHeader h) throws ParseException {
        int sp = line.indexOf(' ');
        if (sp != 2) throw new IllegalArgumentException("not a header line");
        String key = line.substring(0, 2), value = line.substring(3);
        String[] v = RawFmtUtils.split(value, ',');
        RawTrafficDataStation S = h.S;
        switch (key) {
            case "SI": S.SI.set(value); break;
            case "SA": S.SA = value; break;
            case "SU": S.SU = value; break;
            case "SR": S.SR.set(time(v[0] + "," + v[1]), time(v[2] + "," + v[3])); break;
            case "SG": S.SG.setLatLng(new double[] {Double.parseDouble(v[0]), Double.parseDouble(v[1])}); break;
            case "SC":
                ChannelData ch = S.addChannel(Integer.parseInt(v[0]));
                if (v.length > 1) ch.to1.lane = ChannelLaneData.fromCode(Integer.parseInt(v[1]));
                if (v.length > 3) {
                    ch.to1.setDir(ChannelDirEnum.valueOf(v[2]));
                    ch.from.setDir(ChannelDirEnum.valueOf(v[3]));
                }
                break;
            case "SL": S.SL.put(v[0], value.substring(v[0].length() + 1)); break;
            case "SE": S.SE.addStationRec(EquipmentStationElementField.valueOf(v[0]), value.substring(v[0].length() + 1)); break;
            case "FP": h.F.FV.producer = value; break;
            case "FV": h.F.FV.producerVersion = value; break;
            case "FK": h.F.FV.format = value; break;
            case "FS": h.F.FV.addSource(value); break;
            case "FE": h.F.FE = value; break;
            case "FD": h.F.FD = time(value); break;
            case "TD": h.T.TD = TallyDurationEnum.valueOf(value); break;
            case "TC": WKClassificationSystemName.get(v[0], Integer.parseInt(v[1])).set(h.T); break;
            case "TF": for (String s : v) h.T.TF.addField(TrafficMonitoringTallyFieldNamespace.valueOf(s)); break;
            case "VV": for (String s : v) h.VV.addField(VehicleFieldsEnum.valueOf(s)); break;
            case "VA": for (String s : v) h.VA.addField(AxleFieldsEnum.valueOf(s)); break;
            default: throw new IllegalArgumentException("unknown header key " + key);
        }
    }

    private void readBody(String line, RawTrafficData data) throws ParseException {
        String[] parts = RawFmtUtils.split(line, ';');
        String[] timeCh = RawFmtUtils.split(parts[1], ',');
        long time = time(timeCh[0] + "," + timeCh[1]);
        int channelID = Integer.parseInt(timeCh[2]);
        String[] values = values(parts, 2);
        if (line.charAt(0) == 'V') {
            VehicleRec v = data.header.VV.create(channelID, time);
            List<VehicleFieldsEnum> fields = data.header.VV.list();
            check(values.length, fields.size());
            for (int i = 0; i < values.length; i++) fields.get(i).set(v, values[i]);
            List<AxleFieldsEnum> axleFields = data.header.VA.list();
            for (String axle : parts.length > 3 && !parts[3].isEmpty() ? RawFmtUtils.split(parts[3], '|') : new String[0]) {
                String[] a = RawFmtUtils.split(axle, ',');
                check(a.length, axleFields.size());
                AxleRec rec = v.addAxle();
                for (int i = 0; i < a.length; i++) axleFields.get(i).set(rec, a[i]);
            }
            if (parts.length > 4 && !parts[4].isEmpty()) v.setGroups(RawFmtUtils.splitInt(parts[4], '-'));
            data.addObservation(v);
        } else {
            VehicleTallyRec t = data.header.T.create(channelID, 0, time);
            List<TrafficMonitoringTallyFieldNamespace> fields = data.header.T.TF.list();
            check(values.length, fields.size());
            for (int i = 0; i < values.length; i++) fields.get(i).set(t, values[i]);
            String[] counts = values(parts, 3);
            check(counts.length, t.countsVehType.length);
            for (int c = 0; c < counts.length; c++) t.countsVehType.add(c, Integer.parseInt(counts[c]));
            data.addTally(t);
        }
    }

    /** The comma-separated values of a section; none when it is empty or missing. */
    private static String[] values(String[] parts, int i) {
        return parts.length > i && !parts[i].isEmpty() ? RawFmtUtils.split(parts[i], ',') : new String[0];
    }

    private static void check(int found, int expected) {
        if (found != expected) throw new IllegalArgumentException(found + " values where the header gives " + expected);
    }
}
