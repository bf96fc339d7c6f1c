/*
 * Tests the F60 quality check. F60QC.write scans a folder for F60 files and writes a qc CSV, named
 * from the given number, into the folder's parent. Each file gets a vols row and a trucks row, or
 * an ERROR row carrying the exception message. WeeklyQCData judges a week of daily volumes and
 * truck counts against fixed limits.
 */
package org.elnorel.wimnet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import bias.security.User;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class F60QCTest {

    /** I5: the qc CSV beside the folder holds a vols and a trucks row per F60 file, else ERROR. */
    @Test
    void writesQcRowsPerF60File(@TempDir Path dir) throws Exception {
        Path src = Files.createDirectories(dir.resolve("f60s"));
        List<String> week = new ArrayList<>(List.of("heading"));
        // Seven days of 10 cars and 1 truck per hour: 264 vehicles and 24 trucks a day.
        for (int d = 11; d < 18; d++) week.addAll(F60CSVReaderTest.day(d + "-Mar-2024", 10, 1));
        Files.write(src.resolve("0001_01234_0001_F60.CSV"), week);
        // The only data row is not numeric, so this file yields an ERROR row.
        Files.write(src.resolve("0001_01234_0002_F60.CSV"), List.of("heading", "bad"));
        // A name not in the F60 pattern is skipped, so no row names it.
        Files.write(src.resolve("notes.txt"), List.of("not an F60 file"));

        // The number 77 gives the file name qc_77.csv, and the user's name and address appear on
        // the second line.
        File qc = new F60QC().write(new User("ann", "ann@example.org"), 77, src.toFile());

        assertEquals(dir.resolve("qc_77.csv").toFile(), qc);
        List<String> lines = Files.readAllLines(qc.toPath());
        assertEquals("Analyst: ann ann@example.org", lines.get(1));
        String days = ",264,264,264,264,264,264,264";
        // Rows from index 4 on are sorted before the comparison, so the order in which files are
        // listed doesn't matter.
        List<String> rows = lines.subList(4, lines.size());
        rows.sort(null);
        // After name and day count come daysOk, the kind and its check, then the week total and
        // the seven daily values: 1848 = 7 × 264 vehicles and 168 = 7 × 24 trucks.
        assertEquals(List.of(
                "0001_01234_0001_F60.CSV,7,true,trucks,true,168,24,24,24,24,24,24,24",
                "0001_01234_0001_F60.CSV,7,true,vols,true,1848" + days,
                "0001_01234_0002_F60.CSV,ERROR,For input string: \"bad\""), rows);
    }

    /** The weekly limits: exactly 7 days, busiest day at most 3x the quietest, 2% to 40% trucks. */
    @Test
    void weeklyLimits() {
        // Two days of data, so daysOk fails whatever the volumes are.
        WeeklyQCData qc = new WeeklyQCData(2);
        qc.volumes = new int[] {300, 900};
        qc.trucks = new int[] {6, 360};
        // 900 is exactly 3 × 300, 6 / 300 is exactly 2%, and 360 / 900 is exactly 40%, so all
        // three limits pass at their bounds.
        assertEquals(true, qc.volumesOk());
        assertEquals(true, qc.trucksOk());
        assertEquals(false, qc.daysOk());
        qc.volumes[1] = 901;
        // 901 is more than 3 × 300.
        assertEquals(false, qc.volumesOk());
        qc.trucks[1] = 360; // 360 / 901 is still under 40%
        qc.trucks[0] = 5;   // 5 / 300 is under 2% on a day of more than 30 vehicles
        assertEquals(false, qc.trucksOk());
        qc.volumes[0] = 30;
        qc.trucks[0] = 0;   // 0 of 30 passes: too few vehicles to judge
        assertEquals(true, qc.trucksOk());
        qc.trucks[1] = 361; // 361 / 901 is over 40%
        assertEquals(false, qc.trucksOk());
        qc.volumes[0] = 0;
        // A day with no vehicles fails volumesOk; no ratio against it can pass.
        assertEquals(false, qc.volumesOk());
    }
}
