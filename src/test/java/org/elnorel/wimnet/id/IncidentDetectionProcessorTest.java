/*
 * Tests IncidentDetectionProcessor on SVO files. splitAndChangeTimePeriod first copies each site's
 * lines of an hour file into a directory named after the site. It then writes each site's records
 * averaged to a new period length. writeXML lists the sites and lanes found in a file.
 * transformFilePeriod reads a day's hour files into one output, ordered by time.
 */
package org.elnorel.wimnet.id;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IncidentDetectionProcessorTest {

    /** I2: SVO lines of two sites are split per site, then averaged to one line a minute. */
    @Test
    void splitsAndChangesTimePeriod(@TempDir Path dir) throws Exception {
        List<String> in = new ArrayList<>();
        for (String end : new String[] {"08:00:20", "08:00:40", "08:01:00", "08:01:20", "08:01:40", "08:02:00"}) {
            // Records ending on a whole minute carry lane-1 volume 10 at 60 km/h, and the others
            // carry 5 at 80 km/h. Lane 2 always carries 2 at 100 km/h.
            int vol = end.endsWith("00") ? 10 : 5, speed = vol == 10 ? 60 : 80;
            in.add(SVOFileReaderTest.line("20240315 " + end, 20, 12, new int[] {1, speed, 0, vol}, new int[] {2, 100, 0, 2}));
            // Only 08:00:20 and 08:00:40 start with "08:00", so site 34 gets two records.
            if (end.startsWith("08:00")) in.add(SVOFileReaderTest.line("20240315 " + end, 20, 34, new int[] {1, 90, 0, 1}));
        }
        Path inDir = Files.createDirectories(dir.resolve("in"));
        // The split copies keep this input file name inside each site directory.
        Files.write(inDir.resolve("24031508.svo"), in);
        Path split = dir.resolve("split"), out = dir.resolve("out");

        IncidentDetectionProcessor idp = new IncidentDetectionProcessor();
        // "240315" picks the day's files, and 60 is the output period in seconds.
        idp.splitAndChangeTimePeriod(inDir.toFile(), "svo", "240315", split.toFile(), out.toFile(), null, 60, null);

        assertEquals(6, Files.readAllLines(split.resolve("12/24031508.svo")).size());
        assertEquals(2, Files.readAllLines(split.resolve("34/24031508.svo")).size());
        // Each minute holds one whole-minute record (10 at 60) and two others (5 at 80 each).
        // Volume is 20, and speed is weighted by volume: (10×60 + 10×80)/20 = 70. Lane 2 sums to 3
        // × 2 = 6.
        String avg = "  1, 70,  0, 20,  2,100,  0,  6";
        // Averaged lines are stamped with the end of their minute and written to a file named
        // 24031500.svo.
        assertEquals(List.of(
                "20240315 08:01:00, 60,    12, 2,        ,        ," + avg,
                "20240315 08:02:00, 60,    12, 2,        ,        ," + avg),
                Files.readAllLines(out.resolve("12/24031500.svo")));
        // Site 34's two records fill only 40 s of the minute, yet their volumes are summed to 2
        // and not scaled up to 60 s.
        assertEquals(List.of("20240315 08:01:00, 60,    34, 1,        ,        ,  1, 90,  0,  2"),
                Files.readAllLines(out.resolve("34/24031500.svo")));

        Path xml = dir.resolve("sites.xml");
        idp.writeXML(inDir.resolve("24031508.svo").toString(), "svo", xml.toString());
        String text = Files.readString(xml);
        assertTrue(text.contains("clientid=\"12\" description=\"Site 12\" storage=\"vehicletallies\" classifier=\"austroads4bin\""), text);
        // There are three positions: site 12's two lanes and site 34's one lane.
        assertEquals(3, text.split("<position ").length - 1);
    }

    /** I2: a day's hour files are read in time order, whatever order the directory lists them in. */
    @Test
    void transformReadsHourFilesInOrder(@TempDir Path dir) throws Exception {
        // The 10 file is written before the 09 file, so the directory's listing order cannot
        // supply time order.
        for (String hour : new String[] {"10", "09"}) {
            List<String> in = new ArrayList<>();
            // The last record of hour 09 ends at 10:00:00, so hour 09 fills exactly the minute
            // 09:59 to 10:00.
            for (String end : hour.equals("09") ? new String[] {"09:59:20", "09:59:40", "10:00:00"}
                    : new String[] {"10:00:20", "10:00:40", "10:01:00"})
                in.add(SVOFileReaderTest.line("20240315 " + end, 20, 12, new int[] {1, hour.equals("09") ? 50 : 80, 0, 2}));
            Files.write(dir.resolve("240315" + hour + ".svo"), in);
        }
        Path out = dir.resolve("out/12.svo");
        new IncidentDetectionProcessor().transformFilePeriod(dir.toFile(), "svo",
                new ID_FilenameFilter("240315", "svo").toDate(), out.toFile(), null, 60, null);
        // Hour 09 gives 3 × 2 = 6 at 50 km/h, stamped 10:00:00, and hour 10 gives 6 at 80 km/h,
        // stamped 10:01:00.
        assertEquals(List.of(
                "20240315 10:00:00, 60,    12, 1,        ,        ,  1, 50,  0,  6",
                "20240315 10:01:00, 60,    12, 1,        ,        ,  1, 80,  0,  6"),
                Files.readAllLines(out));
    }
}
