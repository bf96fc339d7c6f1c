/*
 * Tests VCFileReader. doProduce reads a VC file and hands each non-empty line on to the receiver
 * as a VC_Rec. convert and toString form a fixed-column round trip. VC_Rec's scale and join
 * operate on the counts.
 */
package org.elnorel.wimnet.id;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VCFileReaderTest {

    /**
     * The fields are time, site, seconds, lanes, a two-character field kept as text, and then
     * counts, where -1 marks an absent count.
     */
    static final String LINE1 = "20240315 08:00:00,12,60,2,0A,3,4,-1,5";
    static final String LINE2 = "20240315 08:01:00,34,60,1,0B,7";

    /** I1 (vrid_vc): the host's entry hands every record of the file on to forward; an empty line gives none; a record
     * filled again from a shorter line counts only that line's values. */
    @Test
    void doProduceForwardsEachRecord(@TempDir Path dir) throws Exception {
        Path vc = dir.resolve("24031508.vc");
        // The trailing empty line must give no record.
        Files.write(vc, List.of(LINE1, LINE2, ""));
        VCFileReader reader = new VCFileReader();
        List<Object> got = new ArrayList<>();
        // The receiver collects every object that doProduce forwards.
        reader.setReceiver(got::add);
        reader.doProduce(vc.toString());

        assertEquals(2, got.size());
        VC_Rec first = (VC_Rec) got.get(0), second = (VC_Rec) got.get(1);
        assertEquals(12, first.siteId);
        assertEquals(12, first.getVolume()); // 3 + 4 + 5, the -1 is absent
        assertEquals(34, second.siteId);
        assertEquals(7, second.count(0));
        // first still holds LINE1's four counts. After refilling it from the one-count LINE2, its
        // volume is 7, so the old counts past the new line's length are not kept.
        reader.convert(LINE2, first);
        assertEquals(7, first.getVolume());
    }

    /** toString writes the columns extractSite and extractLanes read, and convert reads it back. */
    @Test
    void toStringRoundTripsThroughTheFixedColumns() throws Exception {
        VCFileReader reader = new VCFileReader();
        VC_Rec rec = new VC_Rec();
        reader.convert(LINE1, rec);
        String line = reader.toString(rec);

        // Site and seconds are padded to six characters and lanes to three, while the counts stay
        // unpadded.
        assertEquals("20240315 08:00:00,    12,    60,  2,0A,3,4,-1,5", line);
        assertEquals(12, reader.extractSite(line));
        assertEquals(2, reader.extractLanes(line));
        VC_Rec back = new VC_Rec();
        reader.convert(line, back);
        // Reading the padded line back and writing it again gives the same text.
        assertEquals(reader.toString(back), line);
    }

    /** Counts scale with the period and join sums them, keeping the first record's header. */
    @Test
    void scaleAndJoinSumCounts() throws Exception {
        VCFileReader reader = new VCFileReader();
        VC_Rec a = new VC_Rec(), b = new VC_Rec();
        reader.convert(LINE1, a);
        reader.convert("20240315 08:01:00,12,60,2,0C,1,1,2,1", b);

        // Halving 60 s to 30 s turns 3, 4 and 5 into 1, 2 and 2, so fractions are dropped; -1
        // stays -1.
        VC_Rec half = (VC_Rec) a.scale(30);
        assertEquals("20240315 08:00:00,    12,    30,  2,0A,1,2,-1,2", reader.toString(half));
        VC_Rec joined = (VC_Rec) a.join(new ID_Rec[] {a, b});
        // Adding a's counts 3, 4, -1 and 5 to b's 1, 1, 2 and 1 gives 4, 5, 2 and 6, so the absent
        // -1 adds as nothing. The time and text field come from a.
        assertEquals("20240315 08:00:00,    12,    60,  2,0A,4,5,2,6", reader.toString(joined));
    }
}
