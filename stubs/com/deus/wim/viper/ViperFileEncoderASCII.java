// Stand-in for the host product's ViperFileEncoderASCII: only the members this project calls.
package com.deus.wim.viper;

import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleConsumer;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Writes vehicles as a Viper WIM ASCII file: a "SITE,<id>,<description>" line, a column line,
 * then one comma-separated line a vehicle: date, time, lane, direction, speed (km/h), class,
 * length (m), axles, gross mass (t), then each axle's mass (t) and spacing (m) from the one before.
 */
public class ViperFileEncoderASCII extends VehicleConsumer {

    public static class Options {
        /** Direction as "Northbound" rather than its compass code. */
        public boolean addBoundLabelToDirection;
        /** Lane as "Lane 1" rather than 1. */
        public boolean addLaneLabelToLane;
    }

    public final Options options = new Options();
    private final SimpleDateFormat date = TimeUtils.simpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat time = TimeUtils.simpleDateFormat("HH:mm:ss.SSS");

    @Override
    protected void beforeOpen() {
        println("SITE," + getSite().getClientID() + "," + (getSite().getDescription() == null ? "" : getSite().getDescription()));
        println("DATE,TIME,LANE,DIRECTION,SPEED,CLASS,LENGTH,AXLES,GVM,AXLE_MASS_SPACING");
    }

    /** The lane and direction come from the station's position on the vehicle's channel. */
    @Override
    public boolean doFilter(Vehicle v) {
        LoggingPosition lp = getSite().getPositionFromChannel(v.getChannel());
        int lane = lp != null ? lp.getLaneAsInt() : v.getLane();
        int dir = lp != null ? lp.getDirectionTo() : v.getDirTo();
        StringBuilder line = new StringBuilder();
        line.append(date.format(v.getTime())).append(',').append(time.format(v.getTime())).append(',');
        line.append(options.addLaneLabelToLane ? "Lane " + lane : Integer.toString(lane)).append(',');
        line.append(options.addBoundLabelToDirection ? (dir >= 1 && dir <= 8 ? Compass.toString(dir) + "bound" : "Unknown") : Integer.toString(dir));
        line.append(String.format(Locale.ROOT, ",%.1f,%d,%.2f,%d,%.2f", v.getSpeed(), v.getVehicleClass(), v.getLength(), v.numberOfAxles(), v.getMass()));
        for (int i = 0; i < v.numberOfAxles(); i++)
            line.append(String.format(Locale.ROOT, ",%.2f,%.2f", v.getAxle(i).getMass(), v.getAxle(i).getSpacing()));
        println(line.toString());
        return true;
    }
}
