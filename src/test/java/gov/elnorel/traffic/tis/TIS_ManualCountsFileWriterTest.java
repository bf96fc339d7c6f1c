/*
 * Reads a three-row manual count file with TIS_ManualCountsFileReader and converts it to raw
 * traffic data. It then writes that data back with TIS_ManualCountsFileWriter and compares the
 * lines with the input. The class mapping and a leg label are set by the test because the writer
 * needs them to rebuild the rows.
 */
package gov.elnorel.traffic.tis;

import static org.junit.jupiter.api.Assertions.*;

import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import gov.elnorel.tis.TIS_FileTypes;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** T8: the tallies of manual counts, read by TIS_ManualCountsFileReader, written back as MC lines. */
class TIS_ManualCountsFileWriterTest {

    @TempDir
    Path dir;

    /**
     * An MC line for route 200, leg 3, with 96 counts of i % 7 + add. A negative add makes every
     * count 0.
     */
    static String row(int sample, String date, int itm, int add) {
        StringBuilder sb = new StringBuilder("MC,R2," + sample + ",200,3," + date + "," + itm);
        for (int i = 0; i < 96; i++) sb.append(',').append(add < 0 ? 0 : i % 7 + add);
        return sb.toString();
    }

    @Test
    void oneRowForEachDayLegAndClass() throws Exception {
        String a = row(1, "05/03/2024", 720, 1), b = row(1, "05/03/2024", 757, 2), c = row(2, "06/03/2024", 720, 3);
        File in = Files.write(dir.resolve("MC_DR2_X200.csv"), List.of(TIS_FileTypes.MC.getHeader(null), a, b, c)).toFile();
        TIS_ManualCountsFileReader reader = new TIS_ManualCountsFileReader();
        RawTrafficDataPlusFilename mc = reader.convert(reader.loadTIS(in));
        // Labels channel 1 with "3", the leg the input rows carry, so the rows written back match.
        mc.data.header.S.SL.addOtherSystemChannelLabel("tslocidclient", 1, "3");

        TIS_ManualCountsFileWriter writer = new TIS_ManualCountsFileWriter(200, "R2");
        // Maps a class back to its ITM code by finding the enum value whose AUSTROADS94 equals it;
        // a class with no match gives 0.
        writer.TC2ITM = tc -> {
            for (TISVehicleClassesEnum cls : TISVehicleClassesEnum.values())
                if (cls.AUSTROADS94 == tc) return cls.getCode();
            return 0;
        };
        List<String> lines = writer.toStrings(mc.data, true);

        // 2 days x the 14 classes that have an ITM code, in key order, SAMPLE the rank of the day
        assertEquals(1 + 2 * 14, lines.size());
        assertEquals(TIS_FileTypes.MC.getHeader(null), lines.get(0));
        assertEquals(a, lines.get(1));
        // Class 721 had no input, yet it gets a row of zeros: every class gets a row for each day.
        assertEquals(row(1, "05/03/2024", 721, -1), lines.get(2));
        // Class 757 is the last of day one's 14 rows, and c starts day two with SAMPLE 2.
        assertEquals(b, lines.get(14));
        assertEquals(c, lines.get(15));
    }
}
