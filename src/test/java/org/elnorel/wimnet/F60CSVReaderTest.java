/*
 * Tests reading F60 CSV files back. Helpers build one day's 14 class rows and 12 speed rows with a
 * fixed count in every hour, and a file written into a temp folder is read both as daily records
 * and as produced hourly tallies. A last test bins a single motorcycle into a daily record
 * directly.
 */
package org.elnorel.wimnet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.WimnetTally;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class F60CSVReaderTest {

    /**
     * One row: station 1234, position 1, type C, the class or bin number, zero low and high
     * bounds, the date, then the same count in all 24 hours.
     */
    static String row(int aust, String date, int perHour) {
        StringBuilder sb = new StringBuilder("1234,1,C," + aust + ",0,0," + date);
        for (int h = 0; h < 24; h++) sb.append(',').append(perHour);
        return sb.toString();
    }

    /** One F60 day: 14 class rows (cars in class 1, trucks in class 3), then 12 speed rows. */
    static List<String> day(String date, int cars, int trucks) {
        List<String> rows = new ArrayList<>();
        // Only class 1 and class 3 carry counts, so a day's class total is 24 × (cars + trucks).
        for (int c = 1; c <= 14; c++) rows.add(row(c, date, c == 1 ? cars : c == 3 ? trucks : 0));
        // Every vehicle sits in speed bin 5, so the speed total equals the class total.
        for (int s = 0; s < 12; s++) rows.add(row(s, date, s == 5 ? cars + trucks : 0));
        return rows;
    }

    /** I5: readAllDays gives one record a day and doProduce forwards its 24 hourly tallies. */
    @Test
    void readsDaysAndForwardsHourlyTallies(@TempDir Path dir) throws Exception {
        // The heading line is not counted as a day: two days of rows give exactly two records.
        List<String> lines = new ArrayList<>(List.of("NBTS,NBLTS,TYPE,AUST,LOW,HIGH,DATE,H0"));
        lines.addAll(day("15-Mar-2024", 10, 1));
        lines.addAll(day("16-Mar-2024", 20, 2));
        Path f = Files.write(dir.resolve("0001_01234_0001_F60.CSV"), lines);
        F60CSVReader reader = new F60CSVReader();

        List<F60CSVDailyRecord> days = reader.readAllDays(f.toString());
        assertEquals(2, days.size());
        // 264 = 24 hours × (10 cars + 1 truck), and the truck volume is 24 × 1, from class 3
        // alone.
        assertEquals(264, days.get(0).getTotalClassVolume());
        assertEquals(24, days.get(0).getTruckVolume());
        assertEquals(264, days.get(0).getTotalSpeedVolume());

        List<Object> got = new ArrayList<>();
        // The receiver collects whatever doProduce emits. Two days give 48 tallies in day then
        // hour order, so index 24 + 7 is the second day's hour 7.
        reader.setReceiver(got::add);
        reader.doProduce(f.toString());
        assertEquals(48, got.size());
        WimnetTally t = (WimnetTally) got.get(24 + 7);
        long day2 = TimeUtils.simpleDateFormat("yyyy-MM-dd").parse("2024-03-16").getTime();
        // The tally time is the day's start plus the hour in milliseconds.
        assertEquals(day2 + 7 * 3600_000L, t.getTime());
        assertEquals(7, t.getHour());
        // 22 = 20 cars + 2 trucks in that hour of the second day, split 20 and 2 across classes 1
        // and 3.
        assertEquals(22, t.getVehCount());
        assertEquals(20, t.getVehClassCount(1));
        assertEquals(2, t.getVehClassCount(3));
    }

    /** Speed bins start 20 below the limit in steps of 5; motorcycles count as class 1 too. */
    @Test
    void dayRecordBinsVehicles() {
        F60CSVDailyRecord rec = new F60CSVDailyRecord(60);
        assertEquals(40, rec.speedBinBoundaries[1]);
        assertEquals(90, rec.speedBinBoundaries[11]);
        assertEquals(999, rec.speedBinBoundaries[12]);
        com.wellalin.traffic.common.Vehicle bike = new com.wellalin.traffic.common.Vehicle(2);
        // The motorcycle class constant counts under its own class and under class 1, yet adds
        // only one to the total.
        bike.setVehicleClass(F60CSVDailyRecord.ARX_MOTORCYCLE_CLASS);
        bike.setSpeed(42.6);
        rec.addVeh(bike);
        assertEquals(1, rec.getClassVolume(1));
        assertEquals(1, rec.getClassVolume(14));
        assertEquals(1, rec.getTotalClassVolume());
        assertEquals(1, rec.getSpeedVolume(1)); // 40 <= 42.6 < 45
        // Both getClassSpeed forms count the bike: under class 1 and under its own class.
        assertEquals(1, rec.getClassSpeed(1, 43));
        assertEquals(1, rec.getClassSpeed(14, 40, 50));
    }
}
