/*
 * Tests VD20SVO_GCFWriter, which takes VD20SVO_Rec rows through test and writes vehicle lines into
 * a per-detector text file and summary.csv, reporting some rows to shouldContinue. It also tests
 * VD20SVO_config_detector_detector_site.convert, which builds site header files from a detector
 * CSV.
 */
package org.elnorel.wimnet.id;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VD20SVO_GCFWriterTest {

    @TempDir
    Path dir;

    /**
     * Every row belongs to detector 12 on the same day, so all rows go to one output file.
     */
    static VD20SVO_Rec rec(int volume, int speedSum, int obs, boolean failed) {
        VD20SVO_Rec r = new VD20SVO_Rec(new VD20SVO_FileReader());
        r.date[0] = 2024;
        r.date[1] = 3;
        r.date[2] = 5;
        r.time[0] = 19;
        r.recID = 1;
        r.Detector_Id = 12;
        r.Volume = volume;
        r.Speed_Sum = speedSum;
        r.Speed_Obs = obs;
        r.Failed = failed;
        return r;
    }

    @Test
    void failedBlankAndCrowdedRowsWriteNoVehicles() throws Exception {
        List<Object> told = new ArrayList<>();
        VD20SVO_GCFWriter w = new VD20SVO_GCFWriter(dir.toFile());
        w.shouldContinue = o -> told.add(o);
        // test returns true for every row here, including the ones it writes nothing for.
        assertTrue(w.test(rec(2, 160, 2, true)));
        assertTrue(w.test(rec(0, 0, 0, false)));
        assertTrue(w.test(rec(1, 0, 1, false)));
        // The 101 observations are reported through shouldContinue, and no vehicles are written
        // for this row.
        assertTrue(w.test(rec(101, 8080, 101, false)));
        // 161/2 = 80.5, and each of the two vehicles is written as 80.
        assertTrue(w.test(rec(2, 161, 2, false)));
        w.close();

        // The first five lines come before the vehicle lines.
        List<String> lines = Files.readAllLines(dir.resolve("12_20240305_0000.txt"));
        assertEquals(List.of("V;2024/03/05,06:00:00.000,1;80,1;", "V;2024/03/05,06:00:00.000,1;80,1;"),
            lines.subList(5, lines.size()));
        assertEquals(1, told.size());
        assertTrue(told.get(0).toString().contains("too many observations: 12 = 101"));
        assertEquals(List.of("12,5,1,1,1"), Files.readAllLines(dir.resolve("summary.csv")));
        // All five rows went into a single output file.
        assertEquals(1, w.getTotalOutputFiles());
    }

    /** convert writes one header per site, each of its detectors on a channel of its own. */
    @Test
    void convertGivesEachDetectorItsChannel() throws Exception {
        // The two rows differ only in the detector number.
        String det = "\"%d\",\"D%1$d\",\"5\",\"S5\",\"true\",\"Lane %1$d\",\"VD\",\"\",\"80\",\"145.0\",\"-37.8\"";
        // The first line is a column header.
        Path csv = Files.write(dir.resolve("sites.csv"), List.of("header", String.format(det, 12), String.format(det, 13)));
        new VD20SVO_config_detector_detector_site().convert(csv.toString(), dir.toFile());
        try (var files = Files.list(dir)) {
            // Any file other than the CSV is taken as the header, since convert writes only one
            // here.
            Path header = files.filter(f -> !f.equals(csv)).findFirst().get();
            // The two detectors appear as SC 1 and SC 2.
            assertEquals(List.of("SC 1", "SC 2"), Files.readAllLines(header).stream()
                .filter(l -> l.startsWith("SC ")).map(l -> l.substring(0, 4)).toList());
        }
    }
}
