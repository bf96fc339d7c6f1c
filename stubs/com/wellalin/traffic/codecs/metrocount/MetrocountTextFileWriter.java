// Stand-in for the host product's MetrocountTextFileWriter: only the members this project calls.
package com.wellalin.traffic.codecs.metrocount;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleConsumer;
import java.text.SimpleDateFormat;

/** Writes vehicles as a counter's text file: the columns the index names, under a header line. */
public class MetrocountTextFileWriter extends VehicleConsumer {

    /** Which columns a file of a format version holds. */
    public static class Index {
        String[] columns = {"Date", "Time", "Lane", "Speed", "Class"};

        /** Version 3 vehicle-by-vehicle files: also wheelbase, axles and RHO. */
        public void setupForFormatVersion3VBV() {
            columns = new String[] {"Date", "Time", "Lane", "Speed", "Wheelbase", "Axles", "Class", "RHO"};
        }
    }

    public final Index index = new Index();
    private final SimpleDateFormat date = TimeUtils.simpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat time = TimeUtils.simpleDateFormat("HH:mm:ss.SSS");

    private boolean append;
    private java.io.File file;

    @Override
    public void setAppend(boolean append) { super.setAppend(append); this.append = append; }

    @Override
    public void setAddress(java.io.File f) { super.setAddress(f); file = f; }

    /** The header, unless the file appended to already holds lines. */
    @Override
    protected void beforeOpen() { if (!append || file == null || file.length() == 0) println(String.join(",", index.columns)); }

    @Override
    public boolean doFilter(Vehicle v) {
        StringBuilder sb = new StringBuilder();
        for (String c : index.columns) {
            if (sb.length() > 0) sb.append(',');
            switch (c) {
                case "Date": sb.append(date.format(v.getDate())); break;
                case "Time": sb.append(time.format(v.getDate())); break;
                case "Lane": sb.append(v.getLane()); break;
                case "Speed": sb.append(String.format("%.1f", v.getSpeed())); break;
                case "Wheelbase": sb.append(String.format("%.2f", v.wheelBase())); break;
                case "Axles": sb.append(v.numberOfAxles()); break;
                case "Class": sb.append(Profile.SchemeEnum.arx.FromAustroads94M(v.getVehicleClass())); break;
                default: sb.append(MetrocountVehicleRec.convertStatusCodeToRho(v));
            }
        }
        println(sb.toString());
        return true;
    }
}
