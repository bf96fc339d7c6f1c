/*
 * Tests how SVOFileReader parses fixed-column SVO lines into SVO_Rec and writes them back, and
 * tests SVO_Rec's join, scale and add arithmetic. The line helper builds input lines and is also
 * used by the other tests in this package.
 */
package org.elnorel.wimnet.id;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SVOFileReaderTest {

    /** One SVO line: time (end of period), seconds, site, lanes, two alarms, then 16 chars a lane. */
    static String line(String end, int secs, int site, int[]... lanes) {
        // "%8s" of an empty string writes each alarm field as eight blanks, so the alarm columns
        // keep their width.
        StringBuilder sb = new StringBuilder(String.format("%s,%3d,%6d,%2d,%8s,%8s", end, secs, site, lanes.length, "", ""));
        // Each lane is written as lane number, speed, occupancy and volume, each three wide.
        for (int[] l : lanes) sb.append(String.format(",%3d,%3d,%3d,%3d", l[0], l[1], l[2], l[3]));
        return sb.toString();
    }

    @Test
    void readsFixedColumnsAndWritesThemBack() throws Exception {
        // Lane 1 has speed 80, occupancy 10 and volume 5. Lane 2 has speed 60, occupancy 20 and
        // volume 10.
        String text = "20240315 08:00:20, 20,    12, 2,A      B,       C,  1, 80, 10,  5,  2, 60, 20, 10";
        SVOFileReader reader = new SVOFileReader();
        SVO_Rec rec = (SVO_Rec) reader.newRec();
        reader.convert(text, rec);

        assertEquals(12, rec.siteId);
        assertEquals(20, rec.numSecs);
        assertEquals(reader.extractTime("20240315 08:00:00"), rec.getTime()); // start of the period
        // Alarm characters are kept by position, and 'B' is the eighth character of "A      B".
        assertEquals('B', rec.Detector_Alarm[7]);
        assertEquals(60, rec.lanes[1].SpeedKph);
        assertEquals(20, rec.lanes[1].OccupancyPct);
        // The volume is the sum of both lanes: 5 + 10.
        assertEquals(15, rec.getVolume());
        assertEquals(text, reader.toString(rec));
    }

    /** join and add sum volumes and weight each record's speed by its volume; join averages occupancy. */
    @Test
    void joinWeightsSpeedByVolume() throws Exception {
        SVOFileReader reader = new SVOFileReader();
        SVO_Rec a = new SVO_Rec(), b = new SVO_Rec();
        reader.convert(line("20240315 08:00:20", 20, 12, new int[] {1, 60, 10, 10}), a);
        reader.convert(line("20240315 08:00:40", 20, 12, new int[] {1, 70, 30, 30}), b);

        SVO_Rec j = (SVO_Rec) a.join(new ID_Rec[] {a, b});
        assertEquals(40, j.lanes[0].Volume);
        // Speed is weighted by volume: (10×60 + 30×70)/40 = 67.5.
        assertEquals(67.5, j.lanes[0].SpeedKph, 1e-9);
        assertEquals(20, j.lanes[0].OccupancyPct, 1e-9); // the mean, not the sum
        assertEquals(a.getTime(), j.getTime());
        SVO_Rec minute = (SVO_Rec) b.scale(60);
        assertEquals(60, minute.numSecs);
        // 30 vehicles in 20 s scaled to 60 s gives 30 × 3 = 90.
        assertEquals(90, minute.lanes[0].Volume);
        // add changes a in place and gives the same sums as join.
        a.add(b);
        assertEquals(40, a.lanes[0].Volume);
        assertEquals(67.5, a.lanes[0].SpeedKph, 1e-9);
    }
}
