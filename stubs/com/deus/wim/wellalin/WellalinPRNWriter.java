// Stand-in for the host product's WellalinPRNWriter: only the members this project calls.
package com.deus.wim.wellalin;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleConsumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Writes vehicles as a Wellalin PRN file: one line a vehicle of space-separated columns
 * yyyyMMdd HHmmss.SS channel direction speed(km/h) class length(m) axles gross(t), then each
 * axle's mass (t) and spacing (m).
 */
public class WellalinPRNWriter extends VehicleConsumer {
    private final SimpleDateFormat when = TimeUtils.simpleDateFormat("yyyyMMdd HHmmss.SS");

    public WellalinPRNWriter(File output) { setAddress(output); }

    @Override
    public boolean doFilter(Vehicle v) {
        StringBuilder sb = new StringBuilder(when.format(v.getTime()));
        sb.append(String.format(Locale.ROOT, " %d %d %.1f %d %.2f %d %.2f", v.getChannel(), v.getDirTo(), v.getSpeed(),
            v.getVehicleClass(), v.getLength(), v.numberOfAxles(), v.getMass()));
        for (int i = 0; i < v.numberOfAxles(); i++)
            sb.append(String.format(Locale.ROOT, " %.2f %.2f", v.getAxle(i).getMass(), v.getAxle(i).getSpacing()));
        println(sb.toString());
        return true;
    }
}
