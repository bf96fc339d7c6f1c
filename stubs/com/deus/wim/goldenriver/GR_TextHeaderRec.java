// Stand-in for the host product's GR_TextHeaderRec: only the members this project calls.
package com.deus.wim.goldenriver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The header of a GR text file: one line "NAME = value" a GR_HEADER_FIELD, then one line
 * "CHANNEL = <channel>,<direction code 1-8>" a channel. The vehicle lines follow the header.
 */
public class GR_TextHeaderRec {

    public static final String CHANNEL = "CHANNEL";

    private final Map<GR_HEADER_FIELD, String> values = new LinkedHashMap<>();
    private final Map<Integer, Integer> channels = new LinkedHashMap<>();

    public void set(GR_HEADER_FIELD field, String value) { values.put(field, value); }

    public String get(GR_HEADER_FIELD field) { return values.get(field); }

    public void addChannel(int channel, Integer directionCode) { channels.put(channel, directionCode); }

    /** Channel to direction code, in the order added. */
    public Map<Integer, Integer> getChannels() { return channels; }

    public void write(PrintWriter out) {
        for (Map.Entry<GR_HEADER_FIELD, String> e : values.entrySet()) out.println(e.getKey() + " = " + e.getValue());
        for (Map.Entry<Integer, Integer> e : channels.entrySet()) out.println(CHANNEL + " = " + e.getKey() + "," + e.getValue());
    }

    /**
     * Reads header lines until the first line that is not "NAME = value" and returns that line
     * (the first vehicle, or null at the end of the file). An unknown name throws.
     */
    public String read(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            int eq = line.indexOf('=');
            String name = eq < 0 ? "" : line.substring(0, eq).trim();
            if (!name.matches("[A-Z]+")) return line;
            String value = line.substring(eq + 1).trim();
            if (name.equals(CHANNEL)) {
                String[] cd = value.split(",");
                addChannel(Integer.parseInt(cd[0].trim()), Integer.parseInt(cd[1].trim()));
            } else set(GR_HEADER_FIELD.valueOf(name), value);
        }
        return null;
    }
}
