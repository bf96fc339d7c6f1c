/*
 * Tests how ID_RecDayArray regroups a day's SVO records into periods of any length. Records are
 * added one by one, then average(start, secs) builds a single record for the period from every
 * record it overlaps, each weighted by the seconds it covers. A period that no record overlaps
 * gives null.
 */
package org.elnorel.wimnet.id;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.wellalin.traffic.common.TimeUtils;

import java.util.Date;

import org.junit.jupiter.api.Test;

class ID_RecDayArrayTest {

    /** Each period joins the records it overlaps, each scaled to the seconds it covers. */
    @Test
    void averagesRecordsOverEachPeriod() throws Exception {
        SVOFileReader reader = new SVOFileReader();
        // extractTime gives epoch milliseconds, and the day array is built for midnight of that
        // same day.
        long eight = reader.extractTime("20240315 08:00:00");
        ID_RecDayArray day = new ID_RecDayArray(new Date(TimeUtils.resetMidnight(TimeUtils.newCalendar(eight))));
        // The times are period ends, so the three 30 s records cover 08:00:00 to 08:01:30, each
        // with a lane-1 volume of 6.
        for (String end : new String[] {"08:00:30", "08:01:00", "08:01:30"}) {
            SVO_Rec r = new SVO_Rec();
            reader.convert(SVOFileReaderTest.line("20240315 " + end, 30, 12, new int[] {1, 50, 0, 6}), r);
            day.add(r);
        }

        // 08:00:00-08:00:45: all of the first record (6) and half of the second (3).
        SVO_Rec p1 = (SVO_Rec) day.average(eight, 45);
        assertEquals(9, p1.lanes[0].Volume);
        assertEquals(eight, p1.getTime());
        // The averaged record takes the requested period's start and length, not the 30 s of its
        // sources.
        assertEquals(45, p1.numSecs);
        // 08:00:45-08:01:30: the other half of the second record and all of the third.
        assertEquals(9, ((SVO_Rec) day.average(eight + 45_000, 45)).lanes[0].Volume);
        // A period with no record gives null, also just before the first record.
        assertNull(day.average(eight + 90_000, 45));
        // 08:01:30 to 08:02:15 and 07:59:15 to 08:00:00 both lie wholly outside the records' span.
        assertNull(day.average(eight - 45_000, 45));

        // A record longer than the period gives each period it covers its share, at that period's start.
        ID_RecDayArray longDay = new ID_RecDayArray(new Date(TimeUtils.resetMidnight(TimeUtils.newCalendar(eight))));
        SVO_Rec r = new SVO_Rec();
        // This single 900 s record ends at 08:15:00, so it covers 08:00 to 08:15 with a volume of
        // 9.
        reader.convert(SVOFileReaderTest.line("20240315 08:15:00", 900, 12, new int[] {1, 50, 0, 9}), r);
        longDay.add(r);
        // The 08:05 to 08:10 window takes 300/900 of the record: 9 × 1/3 = 3.
        SVO_Rec p2 = (SVO_Rec) longDay.average(eight + 300_000, 300);
        assertEquals(eight + 300_000, p2.getTime());
        assertEquals(3, p2.lanes[0].Volume);
    }
}
