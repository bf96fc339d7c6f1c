// Stand-in for the host product's TimeUtils: only the members this project calls.
package com.wellalin.traffic.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Traffic times are local wall-clock times held as milliseconds in UTC, so calendars and
 * formats here all work in UTC and a time reads the same wherever it is shown.
 */
public class TimeUtils {

    public static final long MSEC_IN_DAY = 24L * 60 * 60 * 1000;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public static class DateTimeElements {
        public int year, month, day, hour, minute;
    }

    public static SimpleDateFormat simpleDateFormat(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(UTC);
        return sdf;
    }

    public static GregorianCalendar newCalendar() {
        GregorianCalendar gc = new GregorianCalendar(UTC);
        gc.clear();
        return gc;
    }

    public static GregorianCalendar newCalendar(long time) {
        GregorianCalendar gc = newCalendar();
        gc.setTimeInMillis(time);
        return gc;
    }

    /** month counts from 0, as in Calendar. */
    public static GregorianCalendar newCalendar(int year, int month, int day) {
        GregorianCalendar gc = newCalendar();
        gc.set(year, month, day);
        return gc;
    }

    /** Sets the calendar to the start of its day and returns that time. */
    public static long resetMidnight(GregorianCalendar gc) {
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);
        return gc.getTimeInMillis();
    }

    public static int getHour(long time) {
        return newCalendar(time).get(Calendar.HOUR_OF_DAY);
    }

    public static int getYear(long time) {
        return newCalendar(time).get(Calendar.YEAR);
    }

    /** The local zone's offset from UTC now: adds to a system time to give local wall-clock time. */
    public static long getOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** The current time, as local wall-clock time when local is true. */
    public static long now(boolean local) {
        long t = System.currentTimeMillis();
        return local ? t + getOffset() : t;
    }

    public static int currentYear() {
        return getYear(now(true));
    }
}
