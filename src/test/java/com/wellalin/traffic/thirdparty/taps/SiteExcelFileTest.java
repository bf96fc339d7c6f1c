/*
 * Checks that SiteExcelFile turns a sheet of sites into a StationList, and that a job string
 * splits into its parts. The row helper writes one site per row into fixed column positions. The
 * test saves the workbook, reads it with a "false" option and looks stations up by client ids made
 * from site and location.
 */
package com.wellalin.traffic.thirdparty.taps;

import static org.junit.jupiter.api.Assertions.*;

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

class SiteExcelFileTest {

    @TempDir
    File dir;

    /**
     * Writes the site, location, job (numeric or text), road, map reference, a fixed 60 in column
     * 10, the direction number and a latitude. A zero lat leaves column 30 empty.
     */
    private static void row(Sheet s, int r, String site, String loc, Object job, String road, String mapRef, int dirNo, double lat) {
        Row row = s.createRow(r);
        row.createCell(2).setCellValue(site);
        row.createCell(3).setCellValue(loc);
        if (job instanceof Double d) row.createCell(4).setCellValue(d);
        else row.createCell(4).setCellValue((String) job);
        row.createCell(5).setCellValue(road);
        row.createCell(8).setCellValue(mapRef);
        row.createCell(10).setCellValue(60);
        row.createCell(11).setCellValue(dirNo);
        if (lat != 0) row.createCell(30).setCellValue(lat);
    }

    @Test
    void readsOneStationARowWithDirectionsFromDirNo() throws Exception {
        Workbook wb = new XSSFWorkbook();
        Sheet s = wb.createSheet("Sites");
        // Rows 0 and 1 stay empty; data starts at row index 2.
        row(s, 2, "501", "A", 4321.2, "WHITEHORSE RD", "47 F10", 2, 0);
        row(s, 3, "502", "", "4321#77", "STATION ST", "47 G9", 1, -37.8);
        row(s, 4, "503", "", 9.0, "ELGAR RD", "nowhere", 3, -37.9);
        row(s, 5, "612", "A", 9.0, "CANTERBURY RD", "47 H11", 2, -37.82);
        row(s, 6, "612", "B", 9.0, "CANTERBURY RD", "47 H11", 2, -37.82);
        File f = new File(dir, "taps.xlsx");
        try (FileOutputStream o = new FileOutputStream(f)) { wb.write(o); }
        StationList list = new SiteExcelFile().read(f, new String[] {"false"});
        // Five rows give four stations, because both 612 rows end up in one station.
        assertEquals(4, list.size());
        TrafficMonitoringStation pair = list.getSiteFromClientId("612A"); // the pair: one station, a position a row
        assertEquals("B", pair.getPosition(1).getClientID());
        TrafficMonitoringStation a = list.getSiteFromClientId("501A");
        // dirNo 2 gives two positions, East then West, while dirNo 1 on 502 gives North. Site 503,
        // with dirNo 3, ends with direction code 0.
        assertEquals("East", a.getPosition(0).getDirection().toString());
        assertEquals("West", a.getPosition(1).getDirection().toString());
        // The 60 from column 10 comes back as the position's speed.
        assertEquals(60, a.getPosition(1).getSpeedAsInt());
        assertEquals("North", list.getSiteFromClientId("502").getPosition(0).getDirection().toString());
        assertEquals(0, list.getSiteFromClientId("503").getPosition(0).getDirection().code());
    }

    @Test
    void jobNumbersCarryScreenlineAndRisJob() {
        SiteExcelFile.TAPSStationRec r = new SiteExcelFile().new TAPSStationRec();
        // In 1234.25#567, the whole part 1234 is the TAPS job, the fraction .25 gives screenline
        // 25 and the part after # is the RIS job. isScreenline reports true for this value.
        r.setJobString("1234.25#567");
        assertEquals(1234, r.TAPSJob);
        assertEquals(25, r.screenLineID);
        assertEquals(567, r.RISJob);
        assertTrue(r.isScreenline());
    }
}
