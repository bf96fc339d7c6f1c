/*
 * Builds small workbooks in memory, saves them, and reads them with TrafficVolumeInfoSpreadsheet.
 * The data rows sit on the "M to O" sheet under a column header row and a road heading row. The
 * tests check how each row becomes a TrafficMonitoringStation (road, city, description, region,
 * chainage, direction, ramp, map book), how volume cells and their estimate marks are read into
 * AnnualTrafficRecord, and that a chainage without "KM" aborts the read.
 */
package gov.elnorel.traffic;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.LanePurpose;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import java.io.File;
import java.io.FileOutputStream;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrafficVolumeInfoSpreadsheetTest {

    @TempDir
    File dir;

    /**
     * Numbers become numeric cells; anything else is cast to String and written as text.
     */
    static void row(Sheet s, int r, Object... v) {
        Row row = s.createRow(r);
        for (int i = 0; i < v.length; i++)
            if (v[i] instanceof Number n) row.createCell(i).setCellValue(n.doubleValue());
            else row.createCell(i).setCellValue((String) v[i]);
    }

    /**
     * All eight alphabetical sheets exist, but only "M to O" gets rows. Row 2 is the column
     * header, row 3 the road heading, and the data starts at row 4.
     */
    private File book(Object[]... rows) throws Exception {
        Workbook wb = new XSSFWorkbook();
        for (String n : new String[] {"A to C", "D to F", "G to I", "J to L", "M to O", "P to S", "T to V", "W to Z"}) wb.createSheet(n);
        Sheet s = wb.getSheet("M to O");
        row(s, 2, "SRRS", "CHAINAGE");
        row(s, 3, "MONASH FWY (MELBOURNE)");
        for (int i = 0; i < rows.length; i++) row(s, 4 + i, rows[i]);
        File f = new File(dir, "vol.xlsx");
        try (FileOutputStream o = new FileOutputStream(f)) { wb.write(o); }
        return f;
    }

    @Test
    void readsVolumeRowsUnderTheirRoadHeading() throws Exception {
        // Columns run as: route number, chainage, station number, description, direction, map
        // reference, region code, city, then five volume columns (indexes 8 to 12).
        File f = book(new Object[] {2500, "10.5KM - 12.1KM", 6130, "MONASH FY EB BTWN WARRIGAL RD & HUNTINGDALE RD", "EAST BD",
                "69 E4", "MSE", "MONASH CITY", "80,000 (12.5)", "", "", "83,000* (12.8**)", "84,500 (13.0)"},
            new Object[] {2500, "N/A", 6131, "MONASH FY WB OFFRAMP TO FERNTREE GULLY RD", "WEST BD", "C41 J8", "MSE",
                "GREATER GEELONG CITY", "", "", "", "", "9,500 (8.0)"},
            new Object[] {2500, "1KM - 2KM", 4402, "MONASH FY EB BTWN GILLIES ST AND DOWLING ST", "EAST BD", "69 E4", "MSE",
                "MONASH CITY", "", "", "", "", "1,000 (5.0)"});
        // Stations are keyed by "hf_" plus the station number.
        StationList list = new TrafficVolumeInfoSpreadsheet().read(f, new String[] {"true"});
        assertEquals(3, list.size());
        // "BTWN X AND Y", like "BTWN X & Y", becomes "X - Y".
        assertEquals("GILLIES ST - DOWLING ST", list.getSiteFromClientId("hf_4402").getDescription());
        TrafficMonitoringStation s = list.getSiteFromClientId("hf_6130");
        // Road and city come from the heading row "MONASH FWY (MELBOURNE)", not from the row's
        // "MONASH FY".
        assertEquals("MONASH FWY", s.getRoad());
        assertEquals("MELBOURNE", s.getCity());
        assertEquals("WARRIGAL RD - HUNTINGDALE RD", s.getDescription());
        assertEquals("2500", s.getPostedRouteNumber());
        // "MONASH CITY" gives "Monash", and at 471 "GREATER GEELONG CITY" gives "Greater Geelong".
        assertEquals("Monash", s.getPrimaryRegionName());
        // "10.5KM - 12.1KM" gives the segment {10.5, 12.1}.
        assertArrayEquals(new double[] {10.5, 12.1}, s.getLRS_TrafficSegment());
        assertEquals("East", s.getPosition(0).getDirection().toString());
        assertEquals(-37.787, s.getLatLng()[0], 1e-9);
        TrafficMonitoringStation ramp = list.getSiteFromClientId("hf_6131");
        // For "OFFRAMP TO FERNTREE GULLY RD", the description keeps the text after "TO" and the
        // lane purpose is rampoff.
        assertEquals("FERNTREE GULLY RD", ramp.getDescription());
        assertEquals(LanePurpose.rampoff, ramp.getPosition(0).getMainFrontRamp());
        assertEquals("Greater Geelong", ramp.getPrimaryRegionName());
        assertEquals("ElnoRel", ramp.getMapBook());
    }

    @Test
    void volumesAndTheirEstimateMarks() throws Exception {
        TrafficVolumeInfoSpreadsheet t = new TrafficVolumeInfoSpreadsheet();
        File f = book(new Object[] {2500, "1KM - 2KM", 1, "A RD BTW B RD", "NORTH BD", "69 E4", "MNW", "HUME CITY",
            "", "", "", "677* (76.684**)", "569 (36.565)"});
        TrafficVolumeInfoSpreadsheet.AnnualTrafficRecord r = t.load(f).iterator().next();
        // Column 11 is VOL_3. "677*" gives volume 677 marked estimateGrowthFactor, and "76.684**"
        // gives 76684 marked estimateSurroundingRoads.
        assertEquals(677, r.VOL_3.VOL);
        assertEquals(TrafficVolumeInfoSpreadsheet.SourceOfDataEnum.estimateGrowthFactor, r.VOL_3.sourceOfVolData);
        assertEquals(76684, r.VOL_3.CV);
        assertEquals(TrafficVolumeInfoSpreadsheet.SourceOfDataEnum.estimateSurroundingRoads, r.VOL_3.sourceOfCVData);
        // An empty volume cell leaves that volume without data.
        assertFalse(r.VOL_0.hasData());
        assertEquals("MNW", r.REGION.region.getName());
        assertEquals(TrafficVolumeInfoSpreadsheet.LocationRoadType.normalsingle, r.LOCATION.roadDataType);
        r.MELWAY = null;   // no map reference: no map book
        assertNull(r.toStation(true).getMapBook());
    }

    @Test
    void aChainageWithoutKilometresStopsTheLoad() throws Exception {
        // The chainage lacks "KM", and the row stops after the city column.
        File f = book(new Object[] {2500, "10.5 - 12.1", 1, "A RD BTW B RD", "NORTH BD", "69 E4", "MNW", "HUME CITY"});
        // The exception escapes read, so one bad row aborts the whole load instead of being
        // skipped.
        assertThrows(StringIndexOutOfBoundsException.class, () -> new TrafficVolumeInfoSpreadsheet().read(f, null));
    }
}
