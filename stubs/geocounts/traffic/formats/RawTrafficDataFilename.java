// Stand-in for the host product's RawTrafficDataFilename: only the members this project calls.
package geocounts.traffic.formats;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Name of a GeoCounts TXT file: &lt;station&gt;_&lt;yyyyMMdd&gt;_&lt;HHmm&gt;[_&lt;file id&gt;].txt from the
 * station ID and start time, or &lt;station&gt;_&lt;kind&gt;.txt for a file that covers no time.
 */
public class RawTrafficDataFilename {
    private static final Pattern TIMED = Pattern.compile("(.*)_(\\d{4})(\\d\\d)(\\d\\d)_(\\d\\d)(\\d\\d)(?:_(\\d+))?");
    private static final Pattern TIMELESS = Pattern.compile("(.*)_([a-z]+)");

    private String stationID = "";
    /** year, month (from 1), day, hour, minute of the start. */
    public final int[] startDateTime = new int[5];
    /** Tells apart files of one station and start; 0 is left out of the name. */
    public long fileID;
    private WKTimelessFileID timeless;

    public RawTrafficDataFilename() {}

    public RawTrafficDataFilename(String name) { fromString(name); }

    public static RawTrafficDataFilename createTimeless(String stationID, WKTimelessFileID kind) {
        RawTrafficDataFilename result = new RawTrafficDataFilename();
        result.stationID = stationID;
        result.timeless = kind;
        return result;
    }

    /** The name of a station's file starting at the time, with a file id (0: none). */
    public static RawTrafficDataFilename create(String stationID, GregorianCalendar start, long fileID) {
        RawTrafficDataFilename result = new RawTrafficDataFilename();
        result.setStationID(stationID);
        result.setStartDate(start);
        result.fileID = fileID;
        return result;
    }

    public String getStationID() { return stationID; }

    public void setStationID(String stationID) { this.stationID = stationID; }

    public void setStationID(int stationID) { this.stationID = Integer.toString(stationID); }

    public void setStartDate(GregorianCalendar gc) {
        startDateTime[0] = gc.get(Calendar.YEAR);
        startDateTime[1] = gc.get(Calendar.MONTH) + 1;
        startDateTime[2] = gc.get(Calendar.DAY_OF_MONTH);
        startDateTime[3] = gc.get(Calendar.HOUR_OF_DAY);
        startDateTime[4] = gc.get(Calendar.MINUTE);
    }

    public int getYear() { return startDateTime[0]; }

    /** The start as a calendar (UTC wall clock, as TimeUtils keeps times). */
    public GregorianCalendar getStartDate() {
        GregorianCalendar gc = RawFmtUtils.newGregorianCalendar(startDateTime[0], startDateTime[1] - 1, startDateTime[2], startDateTime[3]);
        gc.set(Calendar.MINUTE, startDateTime[4]);
        return gc;
    }

    /** Reads a name made by toString; throws IllegalArgumentException for any other. */
    public void fromString(String name) {
        String base = name.toLowerCase().endsWith(".txt") ? name.substring(0, name.length() - 4) : name;
        Matcher m = TIMED.matcher(base);
        if (m.matches()) {
            stationID = m.group(1);
            for (int i = 0; i < 5; i++) startDateTime[i] = Integer.parseInt(m.group(i + 2));
            fileID = m.group(7) == null ? 0 : Long.parseLong(m.group(7));
            timeless = null;
            return;
        }
        m = TIMELESS.matcher(base);
        try {
            if (!m.matches()) throw new IllegalArgumentException();
            timeless = WKTimelessFileID.valueOf(m.group(2));
            stationID = m.group(1);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Not a GeoCounts file name: " + name);
        }
    }

    @Override
    public String toString() {
        if (timeless != null) return stationID + "_" + timeless.name() + ".txt";
        String result = String.format("%s_%04d%02d%02d_%02d%02d", stationID, startDateTime[0], startDateTime[1],
            startDateTime[2], startDateTime[3], startDateTime[4]);
        return result + (fileID != 0 ? "_" + fileID : "") + ".txt";
    }
}
