// Stand-in for the host product's VehicleDelimitedWriter: only the members this project calls.
package com.wellalin.traffic.filters;

import com.wellalin.traffic.common.AxleGroup;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.VehicleTextGraphics;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Writes one comma-separated line per vehicle under a header line: position, date (yyyyMMdd
 * unless options say otherwise), time, speed, axles and groups, masses in tonnes, lengths and spacings in metres, then the
 * mass and spacing of each axle up to options.MaxAxles and the mass and type of each group up
 * to options.MaxGroups (blank where the vehicle has fewer).
 */
public class VehicleDelimitedWriter extends VehicleConsumer {

    public static class Options {
        public int MaxAxles = 10;
        public int MaxGroups = 5;
        /** Whether the file starts with the column line. */
        public boolean printHeader = true;
        String dateFormat = "yyyyMMdd";
        String timeFormat = "HH:mm:ss.SSS";

        public void setDateFormat(String pattern) { dateFormat = pattern; }

        public void setTimeFormat(String pattern) { timeFormat = pattern; }
    }

    public static final String[] COLUMNS = {"LOCID", "CHANNELID", "DIRTO", "LANE", "VEHID", "DATE", "TIME",
        "SPEED", "NAXLES", "NGRPS", "PATTERN", "VEHCLASS", "GVM", "TARE", "FREIGHT", "ESA", "LEGAL",
        "LEGALCODE", "LENGTH", "VEHCLASS2", "TAG", "CODE", "AXLE_OVERFLOW", "GROUP_OVERFLOW", "STATION_ID",
        "TIMEFILTERS"};

    public final Options options = new Options();
    private SimpleDateFormat date, time;
    private final DecimalFormat df3 = new DecimalFormat("0.000");
    private final StandardAxle esa = new StandardAxle();
    private final VehicleTextGraphics graphics = new VehicleTextGraphics();

    @Override
    protected void beforeOpen() {
        date = TimeUtils.simpleDateFormat(options.dateFormat);
        time = TimeUtils.simpleDateFormat(options.timeFormat);
        if (!options.printHeader) return;
        StringBuilder sb = new StringBuilder(String.join(",", COLUMNS));
        for (int i = 1; i <= options.MaxAxles; i++) sb.append(",A").append(i).append("_MASS,A").append(i).append("_SPACE");
        for (int i = 1; i <= options.MaxGroups; i++) sb.append(",G").append(i).append("_MASS,G").append(i).append("_TYPE");
        println(sb.toString());
    }

    @Override
    public boolean doFilter(Vehicle v) {
        // A vehicle with no position id (0) is looked up by its channel.
        LoggingPosition lp = getSite() == null ? null : v.getLocId() != 0 ? getSite().getMonitoredPositions().getPositionById(v.getLocId())
            : getSite().getPositionFromChannel(v.getChannel());
        StringBuilder sb = new StringBuilder();
        sb.append(v.getLocId()).append(',');
        sb.append(lp == null ? v.getChannel() : lp.getChannel()).append(',');
        sb.append(lp == null ? v.getDirTo() : lp.getDirectionTo()).append(',');
        sb.append(lp == null ? v.getLane() : lp.getLane()).append(',');
        sb.append(v.getId()).append(',');
        sb.append(date.format(v.getDate())).append(',').append(time.format(v.getDate())).append(',');
        sb.append(df3.format(v.getSpeed())).append(',');
        sb.append(v.numberOfAxles()).append(',').append(v.numberOfGroups()).append(',');
        sb.append(graphics.getGroupPattern(v, "-")).append(',');
        sb.append(v.getVehicleClass()).append(',');
        sb.append(df3.format(v.getMass())).append(',').append(df3.format(v.getTareMass())).append(',');
        sb.append(df3.format(Math.max(0, v.getMass() - v.getTareMass()))).append(',');
        sb.append(df3.format(esa.calculateESA(v))).append(',');
        sb.append(df3.format(v.getLegalMass())).append(",,");
        sb.append(df3.format(v.getLength())).append(',');
        sb.append(v.getVehicleClass2()).append(",,").append(v.getVendorstatus()).append(',');
        sb.append(v.numberOfAxles() > options.MaxAxles ? 1 : 0).append(',');
        sb.append(v.numberOfGroups() > options.MaxGroups ? 1 : 0).append(',');
        sb.append(getSite() == null ? "" : getSite().getClientID()).append(',');
        for (int i = 0; i < options.MaxAxles; i++) {
            boolean has = i < v.numberOfAxles();
            sb.append(',').append(has ? df3.format(v.getAxle(i).getMass()) : "");
            sb.append(',').append(has ? df3.format(v.getAxle(i).getSpacing()) : "");
        }
        for (int i = 0; i < options.MaxGroups; i++) {
            AxleGroup g = i < v.numberOfGroups() ? v.getGroup(i) : null;
            sb.append(',').append(g != null ? df3.format(g.getGroupMass()) : "");
            sb.append(',').append(g != null ? Integer.toString(g.getAxleGroupType()) : "");
        }
        println(sb.toString());
        return true;
    }
}
