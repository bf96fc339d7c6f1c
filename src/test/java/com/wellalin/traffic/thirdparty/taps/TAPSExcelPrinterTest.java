/*
 * Exercises the TAPS report in CSV and XLSX form, and the zip of many reports. data builds
 * in-memory RawTrafficData for station W1 from short text records. It also sets the file name's
 * station and start from the first vehicle. csv calls init with a pipe-separated option string,
 * exports into the temp directory and reads back the file named by the return value. The tests
 * check the station info block, the hourly rows per direction, dropping of partial days, template
 * filling and zip naming.
 */
package com.wellalin.traffic.thirdparty.taps;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.TimeUtils;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleRec;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TAPSExcelPrinterTest {

    @TempDir
    Path dir;

    /** Station W1, channel 1 northbound, 2 southbound; vehicles "yyyy-MM-dd HH:mm,channel,class,speed". */
    public static RawTrafficDataPlusFilename data(String... vehicles) throws Exception {
        RawTrafficDataPlusFilename d = new RawTrafficDataPlusFilename();
        RawTrafficData data = d.data;
        // The vehicle format holds speed and class, the only values the records below set.
        data.header.VV.addField(VehicleFieldsEnum.speed);
        data.header.VV.addField(VehicleFieldsEnum.vclass);
        data.header.S.SI.set("W1");
        data.header.S.addChannel(1).to1.setDir(ChannelDirEnum.n);
        data.header.S.addChannel(2).to1.setDir(ChannelDirEnum.s);
        for (String v : vehicles) {
            String[] f = v.split(",");
            // Record fields: [0] the time, [1] the channel, [2] the class and [3] the speed in
            // km/h.
            VehicleRec r = data.header.VV.create(Integer.parseInt(f[1]), TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm").parse(f[0]).getTime());
            r.setTCValue(Integer.parseInt(f[2]));
            r.speedKph = Double.parseDouble(f[3]);
            data.addObservation(r);
        }
        d.fileName.setStationID("W1");
        // The start date is the earliest observation's time.
        d.fileName.setStartDate(TimeUtils.newCalendar(data.getFirstAndLastObservation()[0].getTime()));
        return d;
    }

    /**
     * Two days. Channel 1 gets three class-1 vehicles; channel 2 gets a class 3 at 07:20 and a
     * class 1 at 21:00.
     */
    static final String[] TWO_DAYS = {"2024-03-04 07:10,1,1,55", "2024-03-04 07:20,2,3,65", "2024-03-04 12:00,1,1,45",
        "2024-03-05 08:00,1,1,52", "2024-03-05 21:00,2,1,38"};

    private List<String> csv(String init, String... vehicles) throws Exception {
        TAPSExcelPrinter p = new TAPSExcelPrinter();
        p.init(init);
        RawTrafficDataPlusFilename d = data(vehicles);
        // export returns the written file's name relative to the directory it was given.
        return Files.readAllLines(dir.resolve(p.export(d.fileName, d.data, dir.toFile(), true)));
    }

    private static String[] row(List<String> lines, String start) {
        return lines.stream().filter(l -> l.startsWith(start)).findFirst().orElseThrow().split(",", -1);
    }

    @Test
    void csvHasStationInfoThenHourlyRowsForEachDirection() throws Exception {
        // The last option, Client A, shows up as the Urban Area value.
        List<String> lines = csv("|false|0|150|10|4000|Client A", TWO_DAYS);
        assertEquals("2", row(lines, "Description")[4]);               // No of Days
        assertEquals("Client A", row(lines, "Urban Area")[4]);
        String[] combined = row(lines, "Combined Dirns");
        // There are four class-1 vehicles over both directions and one class 3.
        assertEquals("4", combined[2]);                                  // C01
        assertEquals("1", combined[4]);                                  // C03
        String[] hour7 = row(lines, "2024/03/04,7,");                    // first block: both directions
        assertEquals("1", hour7[2]);
        assertEquals("1", hour7[4]);
        // At 07:00, the 55 km/h vehicle lands at 31 + 55 / 10 and the 65 km/h one at 31 + 6.
        assertEquals("1", hour7[31 + 5]);                                // speed bin 50-60
        assertEquals("1", hour7[31 + 6]);                                // speed bin 60-70
        assertEquals("3", row(lines, "Northbound")[2]);                  // north (positive) first
        assertEquals("1", row(lines, "Southbound")[2]);
    }

    @Test
    void partialFirstAndLastDaysAreLeftOut() throws Exception {
        // the first day starts after 07:00 and the last ends before 20:00
        List<String> lines = csv("|false", "2024-03-04 09:10,1,1,55", "2024-03-05 10:00,1,1,50", "2024-03-06 12:00,1,1,50");
        // With "|false", the first and last days are dropped, leaving one day, the middle one.
        assertEquals("1", row(lines, "Description")[4]);
        assertEquals("2024/03/05", row(lines, "Road/Route")[4]);
        // With "|true", all three days stay.
        assertEquals("3", row(csv("|true", "2024-03-04 09:10,1,1,55", "2024-03-05 10:00,1,1,50", "2024-03-06 12:00,1,1,50"), "Description")[4]);
    }

    @Test
    void xlsxFillsSheetInputOfTheTemplate() throws Exception {
        // A template with an Input sheet and a Report sheet holding a marker cell, to show that
        // export leaves the other sheets as they were.
        File template = dir.resolve("template.xlsx").toFile();
        try (XSSFWorkbook b = new XSSFWorkbook(); FileOutputStream o = new FileOutputStream(template)) {
            b.createSheet("Input");
            b.createSheet("Report").createRow(0).createCell(0).setCellValue("kept");
            b.write(o);
        }
        TAPSExcelPrinter p = new TAPSExcelPrinterXLSX();
        // The template path comes first in the option string, before the pipe.
        p.init(template + "|true");
        RawTrafficDataPlusFilename d = data(TWO_DAYS);
        String name = p.export(d.fileName, d.data, dir.toFile(), true);
        assertTrue(name.endsWith(".xlsx"));
        try (Workbook b = WorkbookFactory.create(dir.resolve(name).toFile())) {
            assertEquals("kept", b.getSheet("Report").getRow(0).getCell(0).getStringCellValue());
            // Input's row 1 holds a label in column A and the station value in column B.
            assertEquals("Station ID", b.getSheet("Input").getRow(1).getCell(0).getStringCellValue());
            assertEquals("W1", b.getSheet("Input").getRow(1).getCell(1).getStringCellValue());
        }
    }

    @Test
    void multiPrinterZipsOneWorkbookAFile() throws Exception {
        TAPSExcelMultiPrinter m = new TAPSExcelMultiPrinter();
        m.init("|true");
        List<RawTrafficDataPlusFilename> files = List.of(data("2024-03-04 07:10,1,1,55"), data("2024-03-05 08:00,2,1,52"));
        // The zip name is fixed whatever the stations are, and two inputs give two entries.
        assertEquals("taps_rjt.zip", m.export(files, dir.toFile(), true));
        try (ZipFile z = new ZipFile(dir.resolve("taps_rjt.zip").toFile())) {
            assertEquals(2, z.size());
            // Entries follow the taps naming: station, start day, then -Report.xlsx.
            assertNotNull(z.getEntry("W1_04Mar2024-Report.xlsx"));
        }
    }
}
