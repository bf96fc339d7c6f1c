// Stand-in for the host product's GR660Writer: only the members this project calls.
package com.deus.wim.goldenriver;

import com.wellalin.traffic.common.TimeUtils;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Writes GR 660 data as text: the header (see GR_TextHeaderRec), then one line a vehicle,
 * "yyyy-MM-dd HH:mm:ss channel class length(m) speed(km/h) lengthclass speedbin", which
 * GR69TextReader reads back (its first six fields).
 */
public class GR660Writer {

    public static class GR660WriterConfig {
        /** Day before month (Australian) in the start and stop records; else month first (US). */
        public boolean useAus_Or_US_DateFormat;

        public String getStartStopRecDateFormat() { return useAus_Or_US_DateFormat ? "dd/MM/yy" : "MM/dd/yy"; }
    }

    public final GR660WriterConfig options = new GR660WriterConfig();

    public void store(File output, GR660Data data) throws Exception {
        SimpleDateFormat sdf = TimeUtils.simpleDateFormat(GR69TextReader.DATE_FORMAT);
        try (PrintWriter out = new PrintWriter(output)) {
            data.header.write(out);
            for (GR660Data.VehicleRow v : data.vehicles)
                out.println(String.format(Locale.ROOT, "%s %d %d %.2f %.1f %d %d", sdf.format(v.time), v.channel,
                    v.vehicleClass, v.lengthMeters, v.speedKph, v.lengthClass, v.speedBin));
        }
    }
}
