/*
 * Checks that TALCM_IO.readAllTALCM reads tab-separated TALCM files, written to a temporary
 * directory, into TALCMStationRecord objects. The helper row builds one record line with known
 * values at fixed columns. The tests then check which columns land in which fields, both on the
 * record and after toRAIRecord. They also cover a file's last record, a record cut short before
 * its GPS column, and a record split over two physical lines.
 */
package gov.elnorel.talcm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TALCM_IOTest {

    /** A tab-separated TALCM row with the given network, description and RAI number. */
    static String row(String network, String desc, int rai) {
        // Forty-three columns, each filled with "x" so every unset column is a non-empty
        // placeholder. The tests read column 10 as KM, 39 as Turn_Around_Time, 40 as RAI_Number,
        // 41 as Number_Of_Cabinets and 42 as GPS_Coordinates ("lat lon").
        List<String> f = new ArrayList<>(Collections.nCopies(43, "x"));
        f.set(0, network);
        f.set(8, desc);
        f.set(10, "12.5");
        f.set(39, "5");
        f.set(40, Integer.toString(rai));
        f.set(42, "-37.8 145.0");
        return String.join("\t", f);
    }

    /** I4: every record is read, the last one too, and a single-record file gives one. */
    @Test
    void readsEveryRecord(@TempDir Path dir) throws Exception {
        Path one = dir.resolve("one.txt"), two = dir.resolve("two.txt");
        Files.write(one, List.of("header", row("N1", "M1 MONASH FWY", 11)));
        Files.write(two, List.of("header", row("N1", "A", 11), row("N2", "B", 12)));
        TALCM_IO io = new TALCM_IO();
        List<TALCMStationRecord> got = new ArrayList<>();
        io.readAllTALCM(one.toString(), got);
        assertEquals(1, got.size());
        assertEquals(11, got.get(0).RAI_Number);
        assertEquals(12.5, got.get(0).KM);
        // The description "M1 MONASH FWY" splits at its first space into "M1" and "MONASH FWY",
        // and the longitude is the second token of "-37.8 145.0".
        RAIStationRecord rai = got.get(0).toRAIRecord();
        assertEquals("M1", rai.STR_Search_Field);
        assertEquals("MONASH FWY", rai.Comments);
        assertEquals(145.0, rai.Longitude);

        got.clear();
        io.readAllTALCM(two.toString(), got);
        assertEquals(2, got.size());
        assertEquals("N2", got.get(1).Network);

        // A one-character last field: Number_Of_Cabinets "2" with no GPS column after it.
        String noGps = row("N3", "C", 13);
        // The last "x\t" is column 41 and the tab before column 42, so cutting there and appending
        // "2" leaves 42 columns, the last being "2".
        Files.write(one, List.of("header", noGps.substring(0, noGps.lastIndexOf("x\t")) + "2"));
        got.clear();
        io.readAllTALCM(one.toString(), got);
        assertEquals(2, got.get(0).Number_Of_Cabinets);
    }

    /** Lines starting with the two characters \n continue the record before them. */
    @Test
    void joinsContinuationLines(@TempDir Path dir) throws Exception {
        String first = row("N1", "A", 11);
        // The cut falls just before the tab that opens column 40, so the first physical line ends
        // with column 39, "5".
        int cut = first.indexOf("\t11\t");
        Path f = dir.resolve("talcm.txt");
        // "\\n" is the two characters backslash and n, which mark the third line as the rest of
        // the record on the second line.
        Files.write(f, List.of("header", first.substring(0, cut), "\\n" + first.substring(cut), row("N2", "B", 12)));
        List<TALCMStationRecord> got = new ArrayList<>();
        new TALCM_IO().readAllTALCM(f.toString(), got);

        assertEquals(2, got.size());
        // The prefix is kept with no separator, so the field before the join reads "5\n" and
        // no longer parses.
        assertEquals(-1, got.get(0).Turn_Around_Time);
        assertEquals(11, got.get(0).RAI_Number);
        assertEquals("-37.8 145.0", got.get(0).GPS_Coordinates);
        assertEquals("N2", got.get(1).Network);
    }
}
