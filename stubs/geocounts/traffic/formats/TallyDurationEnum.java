// Stand-in for the host product's TallyDurationEnum: only the members this project calls.
package geocounts.traffic.formats;

import java.util.GregorianCalendar;

/** Length of a tally period; off means the file holds vehicles, not tallies. */
public enum TallyDurationEnum {
    off(0), m15(15);

    public final int minutes;

    TallyDurationEnum(int minutes) { this.minutes = minutes; }

    /** The start of the period that holds the time (off periods are whole minutes). */
    public GregorianCalendar trim(long time) {
        long msecs = Math.max(minutes, 1) * 60000L;
        return RawFmtUtils.newGregorianCalendar(Math.floorDiv(time, msecs) * msecs);
    }

    /** The 1-based number, within its hour, of the period holding the minute: m15 gives 1 to 4. */
    public int getHourlySubPeriod(int minute) {
        return minute / minutes + 1;
    }
}
