/*
 * Tests the daily F60 record's speed and class binning and the CSV text the consumer writes. A
 * helper builds vehicles with a chosen day, hour, speed and class. A second helper runs them
 * through a consumer and returns the text. The consumer needs its writer, location id and
 * partial-day flag set before init, then consume for each vehicle, and its output is read only
 * after close.
 */
package org.elnorel.wimnet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class F60CSVConsumerTest {

    /**
     * Builds a two-axle vehicle timed at the start of the given day, plus whole hours; the month
     * and year are fixed for every test here.
     */
    static Vehicle vehicle(int day, int hour, double speed, int vclass) {
        Vehicle v = new Vehicle(2);
        v.setTime(TimeUtils.newCalendar(2024, 2, day).getTimeInMillis() + hour * 3600000L);
        v.setSpeed(speed);
        v.setVehicleClass(vclass);
        return v;
    }

    @Test
    void speedBinsStepBy5From20BelowTheLimit() {
        F60CSVDailyRecord rec = new F60CSVDailyRecord(60);
        // With a limit of 60 the bins start at 40, which is 20 below the limit, and step by 5 to
        // 90, with 0 and 999 closing the ends: 13 boundaries make 12 bins. A limit of 100 starts
        // at 80.
        assertArrayEquals(new int[] {0, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 999}, rec.speedBinBoundaries);
        assertEquals(80, new F60CSVDailyRecord(100).speedBinBoundaries[1]);
        // 39.9 lands in bin 0, 40 in bin 1 and 89.9 in bin 10, while 90 and 998 both land in bin
        // 11. 999 falls in no bin, so only five of the six speeds are binned, though all six still
        // count by class.
        for (double speed : new double[] {39.9, 40, 89.9, 90, 998, 999}) rec.addVeh(vehicle(5, 7, speed, 14));
        int[] perBin = new int[12];
        for (int b = 0; b < 12; b++) perBin[b] = rec.getSpeedVolume(b);
        assertArrayEquals(new int[] {1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2}, perBin);
        // Motorcycles (14) count in class 1 too; classes past 14 are dropped.
        rec.addVeh(vehicle(5, 7, 50, 15));
        // All six class-14 vehicles count under class 1 and under class 14; the class-15 one
        // counts under neither.
        assertEquals(6, rec.getClassVolume(1));
        assertEquals(6, rec.getClassVolume(14));
    }

    /**
     * Runs the vehicles through a consumer for a one-position station with limit 60. The station
     * client id 801 and position client id 2 become the first two fields of each row, and setLocId
     * matches the position's id 5.
     */
    private static String f60(boolean partialDays, Vehicle... vehicles) throws Exception {
        TrafficMonitoringStation tms = new TrafficMonitoringStation(1);
        tms.setClientID("801");
        LoggingPosition lp = tms.getPosition(0);
        lp.setId(5);
        lp.setClientID("2");
        lp.setSpeed(60);
        StringWriter out = new StringWriter();
        F60CSVConsumer c = new F60CSVConsumer();
        c.setAddress(new PrintWriter(out));
        c.setLocId(5);
        c.setPrintPartialDays(partialDays);
        c.init(tms);
        for (Vehicle v : vehicles) c.consume(v);
        c.close();
        return out.toString();
    }

    @Test
    void firstAndLastDaysAreLeftOutUnlessPartialDaysArePrinted() throws Exception {
        // Three days out of time order: the first and last days hold one late vehicle each, and
        // the middle day holds one class-3 vehicle at hour 12.
        Vehicle[] days = {vehicle(6, 23, 61, 1), vehicle(4, 22, 61, 1), vehicle(5, 12, 61, 3)};
        String[] full = f60(false, days).split("\r\n");
        // Only the middle day prints, as a heading line plus 26 rows: 14 class rows, then 12 speed
        // rows. Each row holds station, position, type, class or bin, low, high and date, then 24
        // hourly counts, so the class-3 vehicle shows as a 1 in the thirteenth hour column.
        assertEquals(27, full.length);
        assertEquals("801,2,V,3,0,0,05-Mar-2024,0,0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0", full[3]);
        assertEquals("801,2,S,0,90,999,05-Mar-2024,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0", full[26]);
        String[] all = f60(true, days).split("\r\n");
        // With partial days all three days print, 1 + 3 × 26 = 79 lines. Row 20 is the first day's
        // speed bin 5 (60 to 65), holding the 61 km/h vehicle in hour 22.
        assertEquals(79, all.length);
        assertEquals("801,2,S,0,60,65,04-Mar-2024,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0", all[20]);
        assertEquals("06-Mar-2024", all[78].split(",")[6]);
        // Two vehicles on adjacent days leave no full day between, so only the heading line is
        // written.
        assertEquals(1, f60(false, vehicle(5, 1, 61, 1), vehicle(6, 1, 61, 1)).split("\r\n").length);
    }
}
