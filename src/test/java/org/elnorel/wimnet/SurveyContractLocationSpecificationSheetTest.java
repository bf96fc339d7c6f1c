/*
 * Tests reading a location specification sheet into a StationList, either from tab-separated text
 * or from an Excel workbook. Adjacent rows with the same STAT become positions of one station, and
 * the location text is split into road and description. The travel direction is derived from the
 * approach code. When a first parameter is passed, the map grid reference is turned into a
 * latitude and longitude. A bad row fails the whole read, but an unknown grid reference only
 * leaves that station without coordinates.
 */
package org.elnorel.wimnet;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurveyContractLocationSpecificationSheetTest {

    @TempDir
    File dir;

    /**
     * JUnit makes a new test instance for each method, so each test gets its own reader.
     */
    private final SurveyContractLocationSpecificationSheet reader = new SurveyContractLocationSpecificationSheet();

    private File text(String name, String content) throws Exception {
        File f = new File(dir, name);
        Files.writeString(f.toPath(), content);
        return f;
    }

    /**
     * Writes one row from column 0, with numbers as numeric cells and everything else as string
     * cells.
     */
    static void row(Sheet s, int r, Object... v) {
        Row row = s.createRow(r);
        for (int i = 0; i < v.length; i++)
            if (v[i] instanceof Number n) row.createCell(i).setCellValue(n.doubleValue());
            else row.createCell(i).setCellValue((String) v[i]);
    }

    /**
     * Writes the workbook to the file, closing the stream, and returns the file for the reader.
     */
    static File save(Workbook wb, File f) throws Exception {
        try (FileOutputStream o = new FileOutputStream(f)) { wb.write(o); }
        return f;
    }

    @Test
    void tabDumpPairsAdjacentStatsAndLooksUpTheMapBook() throws Exception {
        // Row 1 has the approach code (3, east) where the travel speed goes; row 2 has speed 60 then approach 7.
        File f = text("spec.txt", "101\tA\t1\tx\tx\tM1 MONASH FWY E OF WARRIGAL RD\t69 E4\t100\t3\n"
            + "101\tB\t2\tx\tx\tM1 MONASH FWY E OF WARRIGAL RD\t69 E4\t100\t60\t7\n"
            + "102\tA\t1\tx\tx\tPRINCES HWY\tC41 J8\t80\t7\n");
        // The "true" parameter turns on the map lookup. STAT 102 stands on its own row, so it
        // forms the second station.
        StationList list = reader.read(f, new String[] {"true"});
        assertEquals(2, list.size());
        TrafficMonitoringStation s = list.getSiteFromClientId("00101");
        // The leading route code is dropped, and the rest splits, here before E OF, into road and
        // description.
        assertEquals("MONASH FWY", s.getRoad());
        assertEquals("E OF WARRIGAL RD", s.getDescription());
        // References shaped like 69 E4 and like C41 J8 are told apart and get different map book
        // names.
        assertEquals("Melway", s.getMapBook());
        // Travel direction is the approach turned 180 degrees.
        assertEquals("West", s.getPosition(0).getDirection().toString());
        assertEquals("East", s.getPosition(1).getDirection().toString());
        // Melway 69 E4 on the default grid: page 69 is row 3, column 8 of pages; E is column 4, row 4.
        assertEquals(-37.55 - (3 * 12 + 3.5) * 0.006, s.getLatLng()[0], 1e-9);
        assertEquals(144.55 + (8 * 11 + 4.5) * 0.006, s.getLatLng()[1], 1e-9);
        assertEquals("ElnoRel", list.getSiteFromClientId("00102").getMapBook());
        // Where the column after the limit holds only the approach, the speed comes from the limit
        // column, here 80.
        assertEquals(80, list.getSiteFromClientId("00102").getPosition(0).getSpeedAsInt());
    }

    @Test
    void withoutTheMapBookParameterNoCoordinatesAreLookedUp() throws Exception {
        File f = text("spec.txt", "5\tA\t1\tx\tx\tHIGH ST\t60 K9\t60\t1\n");
        // With null parameters no lookup happens, so latitude stays 0.
        assertEquals(0.0, reader.read(f, null).getSiteFromClientId("00005").getLatLng()[0]);
    }

    @Test
    void aBadRowFailsTheReadNamingTheLineAndTheCounts() throws Exception {
        // STAT X5 is not a number. The read fails and reports one error and one success, the first
        // bad line and the NumberFormatException as its cause.
        File f = text("spec.txt", "5\tA\t1\tx\tx\tHIGH ST\t60 K9\t60\t1\nX5\tA\t1\tx\tx\tHIGH ST\t60 K9\t60\t1\n");
        Exception e = assertThrows(Exception.class, () -> reader.read(f, null));
        assertTrue(e.getMessage().startsWith("1 parsing errors with 1 successes. First error: 'X5"), e.getMessage());
        assertInstanceOf(NumberFormatException.class, e.getCause());
    }

    @Test
    void anUnknownGridReferenceSkipsOnlyThatStation() throws Exception {
        // The unknown reference leaves station 5 at zero latitude, while station 6 on the next row
        // still gets its coordinates.
        File f = text("spec.txt", "5\tA\t1\tx\tx\tHIGH ST\tnowhere\t60\t1\n6\tA\t1\tx\tx\tLOW ST\t69 E4\t60\t1\n");
        StationList list = reader.read(f, new String[] {"true"});
        assertEquals(0.0, list.getSiteFromClientId("00005").getLatLng()[0]);
        assertEquals(-37.55 - (3 * 12 + 3.5) * 0.006, list.getSiteFromClientId("00006").getLatLng()[0], 1e-9);
    }

    @Test
    void excelOldLayoutStartsAtRowSevenOfLocationDump() throws Exception {
        Workbook wb = new XSSFWorkbook();
        // A sheet named Location Dump uses the old layout, read from row index 7 with the same
        // columns as the text form.
        Sheet s = wb.createSheet("Location Dump");
        row(s, 7, 301, "A", 1, "", "", "EASTERN FWY", "32 C8", 100, 1);
        row(s, 8, 301, "B", 2, "", "", "EASTERN FWY", "32 C8", 100, 80, 5);
        StationList list = reader.read(save(wb, new File(dir, "dump.xlsx")), null);
        TrafficMonitoringStation st = list.getSiteFromClientId("00301");
        assertEquals(2, st.size());
        assertEquals("South", st.getPosition(0).getDirection().toString());
        assertEquals("North", st.getPosition(1).getDirection().toString());
    }

    @Test
    void excelNewLayoutReadsLocAndStatFromTheDescription() throws Exception {
        Workbook wb = new XSSFWorkbook();
        // Any other sheet, here Sites, uses the new layout: a heading row, then site, leg,
        // description and map ref.
        Sheet s = wb.createSheet("Sites");
        row(s, 1, "SITE_XN_ROUTE", "LOC_LEG", "Description", "Map Ref");
        // LOC and STAT come from the Loc: and Stat: tags in the description, and STAT 345 is
        // padded to 00345.
        row(s, 2, 1234, 1, "Loc: 7, Stat: 345 || WARRIGAL RD N OF HIGH ST", "60 K9");
        // A description without the tags yields no station, which is why the list holds only one.
        row(s, 3, 1235, 1, "no stat here", "60 K9");
        StationList list = reader.read(save(wb, new File(dir, "new.xlsx")), null);
        assertEquals(1, list.size());
        TrafficMonitoringStation st = list.getSiteFromClientId("00345");
        assertEquals("7", st.getPosition(0).getClientID());
        assertEquals("60 K9", st.getMapRef());
    }
}
