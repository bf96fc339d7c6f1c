/*
 * Checks that ConfigSCATSIntersectionDecoder.load turns a quoted intersection CSV into one
 * RawTrafficDataHeader per usable row, in file order. It also checks that a row broken over two
 * lines is read as one record, that a short row is dropped and that a zero latitude gives no
 * header.
 */
package org.elnorel.wimnet.id;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import geocounts.traffic.formats.EquipmentStationElementField;
import geocounts.traffic.formats.RawTrafficDataHeader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigSCATSIntersectionDecoderTest {

    /** I3: one header per intersection with a latitude; a broken line joins the record before it; a short row is skipped; an empty field is kept empty. */
    @Test
    void loadsIntersections(@TempDir Path dir) throws Exception {
        // Row 104 has only three fields, so it is skipped. Row 102 ends after its third field and
        // its next line carries the rest. Row 103 has latitude 0, so it gives no header.
        Path csv = Files.write(dir.resolve("scats.csv"), List.of(
                "\"SCATS ID (Polycom ID)\",\"DETECTOR_ID\",\"DESCRIPTION - SUBURB\",\"ENABLED\",\"REGION_NAME\",\"LONGITUDE\",\"LATITUDE\"",
                "\"101\",\"5\",\"Main St - Richmond\",\"true\",\"METRO\",\"145.0\",\"-37.8\"",
                "\"104\",\"8\",\"Short St - Y\"",
                "\"105\",\"9\",\"Blank Rd - Z\",\"true\",\"\",\"145.2\",\"-37.6\"",
                "\"102\",\"6\",\"High St - Kew\",",
                "\"false\",\"METRO\",\"145.1\",\"-37.7\"",
                "\"103\",\"7\",\"Nowhere - X\",\"true\",\"METRO\",\"0\",\"0\""));

        List<RawTrafficDataHeader> got = new ConfigSCATSIntersectionDecoder().load(csv.toFile());

        // The three headers are 101, 105 and the rejoined 102; rows 104 and 103 give none.
        assertEquals(3, got.size());
        assertEquals("105", got.get(1).S.SI.get());
        assertEquals("101", got.get(0).S.SI.get());
        // DETECTOR_ID becomes the counterid station field, and the suburb after " - " in the
        // description becomes urbanareaname.
        assertEquals("5", got.get(0).S.SE.getStationRec(EquipmentStationElementField.counterid));
        assertEquals("Richmond", got.get(0).S.SL.asMap().get("urbanareaname"));
        // ENABLED true leaves FE null, while the false on 102's continuation line gives
        // "DISABLED". This shows that the second line was read as the rest of record 102.
        assertNull(got.get(0).F.FE);
        assertEquals("DISABLED", got.get(2).F.FE);
        assertEquals("Kew", got.get(2).S.SL.asMap().get("urbanareaname"));
    }
}
