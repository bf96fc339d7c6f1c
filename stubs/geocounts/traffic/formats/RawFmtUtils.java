// Stand-in for the host product's RawFmtUtils: only the members this project calls.
package geocounts.traffic.formats;

import com.vaultagemedia.io.StringTool;
import com.wellalin.traffic.common.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** Helpers of the raw formats; times are wall-clock milliseconds held as UTC (see TimeUtils). */
public class RawFmtUtils {
    public static final int MSEC_IN_HOUR = 3600000;

    public static SimpleDateFormat simpleDateFormat(String pattern) {
        return TimeUtils.simpleDateFormat(pattern);
    }

    /** Date and time to the millisecond, e.g. 2024-01-31T06:25:00.123. */
    public static SimpleDateFormat ISO8601_MSECS() {
        return simpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    }

    public static String ISO8601_format(long time) {
        return simpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(time);
    }

    public static String ISO8601_DATEONLY_format(long time) {
        return simpleDateFormat("yyyy-MM-dd").format(time);
    }

    public static GregorianCalendar newGregorianCalendar(long time) {
        return TimeUtils.newCalendar(time);
    }

    /** month counts from 0, as in Calendar. */
    public static GregorianCalendar newGregorianCalendar(int year, int month, int day, int hour) {
        GregorianCalendar gc = TimeUtils.newCalendar(year, month, day);
        gc.set(Calendar.HOUR_OF_DAY, hour);
        return gc;
    }

    /** The start of the hour that holds the time. */
    public static GregorianCalendar trimHour(long time) {
        return newGregorianCalendar(Math.floorDiv(time, MSEC_IN_HOUR) * MSEC_IN_HOUR);
    }

    /** The hour of the day (0 to 23) of the time. */
    public static int getHour(long time) {
        return (int) (Math.floorMod(time, TimeUtils.MSEC_IN_DAY) / MSEC_IN_HOUR);
    }

    /** The start of the day that holds the time. */
    public static GregorianCalendar trimDay(long time) {
        return newGregorianCalendar(Math.floorDiv(time, TimeUtils.MSEC_IN_DAY) * TimeUtils.MSEC_IN_DAY);
    }

    /** Splits on every delimiter, keeping empty fields. */
    public static String[] split(String s, char delim) {
        return StringTool.split(s, delim);
    }

    /** Splits on every delimiter and reads each part as a whole number; "" gives none. */
    public static int[] splitInt(String s, char delim) {
        if (s.trim().isEmpty()) return new int[0];
        String[] parts = split(s, delim);
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) result[i] = Integer.parseInt(parts[i].trim());
        return result;
    }

    /** A number as short text that reads back the same: 83 for 83.0, else as Double gives it. */
    public static String format(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
    }

    /** An hour and minute of the day, and the length of the period starting then. */
    public static class HourMinPeriodOfDay {
        public int hour, minute;
        public final int periodMinutes;

        public HourMinPeriodOfDay(int periodMinutes) { this.periodMinutes = periodMinutes; }
    }

    public static HourMinPeriodOfDay createHourMin(int periodMinutes) {
        return new HourMinPeriodOfDay(periodMinutes);
    }
}
