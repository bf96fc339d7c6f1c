// Stand-in for the host product's GR69TextReader: only the members this project calls.
package com.deus.wim.goldenriver;

import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.TrafficFileDecoder;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;

/**
 * Reads a GR69 text file: a GR_TextHeaderRec, then one vehicle a line,
 * "yyyy-MM-dd HH:mm:ss channel class length(m) speed(km/h)" separated by spaces (UTC time).
 */
public class GR69TextReader extends TrafficFileDecoder {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public GR69TextReader() {
        getInfo().key = "grarch_text";
        getInfo().description = "GR Archer txt";
        getInfo().setFormatAsText(true);
        getInfo().setChannel(1, 16);
        getInfo().dataTypes.setClassVolumeStandardProperties();
        getInfo().dataTypes.hasSpeed = true;
    }

    /** A station with one position a header channel: client ids SITE and the channel numbers. */
    public TrafficMonitoringStation createStation(File f) throws Exception {
        GR_TextHeaderRec header = new GR_TextHeaderRec();
        try (BufferedReader in = new BufferedReader(new FileReader(f))) {
            header.read(in);
        }
        TrafficMonitoringStation result = new TrafficMonitoringStation(header.getChannels().size());
        result.setClientID(header.get(GR_HEADER_FIELD.SITE));
        result.setDescription(header.get(GR_HEADER_FIELD.LOCATION));
        int i = 0;
        for (java.util.Map.Entry<Integer, Integer> ch : header.getChannels().entrySet()) {
            result.getPosition(i).setClientID(Integer.toString(ch.getKey()));
            if (ch.getValue() >= 1 && ch.getValue() <= 8) result.getPosition(i).setDirection(Compass.fromCode(ch.getValue()));
            i++;
        }
        return result;
    }

    /** Forwards each vehicle to the station's position on its channel. */
    @Override
    public void doProduce(String address) throws Exception {
        SimpleDateFormat sdf = TimeUtils.simpleDateFormat(DATE_FORMAT);
        try (BufferedReader in = new BufferedReader(new FileReader(address))) {
            GR_TextHeaderRec header = new GR_TextHeaderRec();
            for (String line = header.read(in); line != null; line = in.readLine()) {
                if (line.trim().isEmpty()) continue;
                String[] f = line.trim().split("\\s+");
                int channel = Integer.parseInt(f[2]);
                Vehicle v = new Vehicle(0);
                v.setTime(sdf.parse(f[0] + " " + f[1]).getTime());
                v.setVehicleClass(Integer.parseInt(f[3]));
                v.setLength(Double.parseDouble(f[4]));
                v.setSpeed(Double.parseDouble(f[5]));
                Integer dir = header.getChannels().get(channel);
                v.setPosition(channel, 1, dir == null ? 0 : dir);
                v.setLocId(getLocIdFromChannel(channel));
                forward(v);
            }
        }
    }
}
