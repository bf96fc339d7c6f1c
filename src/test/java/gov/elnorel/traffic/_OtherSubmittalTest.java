/*
 * Builds an in-memory host with projects P1 and P2 and drives the othervicsurveys action through
 * _OtherSubmittal.doProcess. It checks the zip and the spreadsheet written for P1, and that a
 * second build or a station with two surveys is refused. A refused request must leave the shared
 * options alone. It also checks how contract ids are resolved inside the vrothersubmit folder, and
 * what the project table widget renders. Each test gets a fresh temp directory, service and
 * submittal from host().
 */
package gov.elnorel.traffic;

import static org.junit.jupiter.api.Assertions.*;

import bias.app.Application;
import bias.jsp.BIASServletRequestWrapper;
import com.wellalin.htmlutils.HTMLRenderer;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.traffic.Configuration;
import com.wellalin.traffic.LockableOperation;
import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.Vehicle;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipFile;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class _OtherSubmittalTest {

    @TempDir
    Path dir;
    /**
     * Service rebuilt before every test. Its stores hold the stations, surveys, vehicles and site
     * groups that the action reads.
     */
    WimnetServiceImpl service;
    /**
     * Its options field is shared by all requests, which the lock test inspects after a refused
     * call.
     */
    _OtherSubmittal submittal;

    @BeforeEach
    void host() throws Exception {
        Properties p = new Properties();
        p.setProperty("templatedir", dir.resolve("templates").toString());
        p.setProperty("tempdir", dir.resolve("temp").toString());
        // Points the configuration's template and temp folders into the JUnit temp directory, so
        // packages land under templates/vrothersubmit.
        service = new WimnetServiceImpl(new Configuration(p));
        // as ElnoRelScreensAndActions.init creates it
        submittal = new _OtherSubmittal(new File(service.getConfiguration().getTemplateDir()));
        // project P1: 00501 with vehicles (channel 1 east, 2 west), 00503 without; P2: 00504 with two surveys
        station("00501", "P1", "2024-03-04 06:30,1,1,55", "2024-03-04 07:10,2,9,85", "2024-03-04 07:20,1,14,20",
            "2024-03-04 07:40,1,1,300", "2024-03-04 21:00,1,2,45");
        // 00503 belongs to P1 but has no vehicles, so P1's package holds reports for 00501 only.
        station("00503", "P1");
        station("00504", "P2");
        // A second survey on 00504, after the one station() adds, gives P2 two surveys and makes
        // it invalid.
        survey("P2", "00504");
        service.getPs().getPsSitegroup().add(new SiteGroup("P1", "Speed surveys"), List.of("00501", "00503"));
        service.getPs().getPsSitegroup().add(new SiteGroup("P2", "Two surveys"), List.of("00504"));
    }

    /** A station with one survey in the project; vehicles "yyyy-MM-dd HH:mm,channel,class,speed". */
    private void station(String id, String project, String... vehicles) throws Exception {
        // Two positions, so channels 1 and 2 each resolve to a position through
        // getPositionFromChannel.
        TrafficMonitoringStation s = new TrafficMonitoringStation(2);
        s.setClientID(id);
        s.setRoad("HIGH ST");
        s.getPosition(0).setDirection(Compass.EAST());
        s.getPosition(1).setDirection(Compass.WEST());
        service.getPs().getPsSite().addStation(s);
        survey(project, id);
        for (String v : vehicles) {
            String[] f = v.split(",");
            Vehicle veh = new Vehicle(2);
            // Minutes are parsed with TimeUtils' formatter, so times are read in its zone.
            veh.setTime(TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm").parse(f[0]).getTime());
            // A vehicle is tied to its position id, not to the raw channel number.
            veh.setLocId(s.getPositionFromChannel(Integer.parseInt(f[1])).getId());
            veh.setVehicleClass(Integer.parseInt(f[2]));
            veh.setSpeed(Double.parseDouble(f[3]));
            service.getPs().getPsVehicle().add(veh);
        }
    }

    private void survey(String project, String station) {
        TrafficSurvey survey = new TrafficSurvey();
        survey.setProjectId(project);
        survey.setClientSurveyId("S" + station);
        survey.setStationId(station);
        service.getPs().getPsSurveySchedule().addSurvey(survey);
    }

    /** The action as the host calls it: `action othervicsurveys,name=value,...`. */
    private String action(String... params) throws Exception {
        Map<String, String> values = new HashMap<>();
        // Each parameter is split at '=' into name and value. A parameter with no '=' throws
        // ArrayIndexOutOfBoundsException.
        for (String p : params) values.put(p.split("=")[0], p.split("=")[1]);
        return submittal.doProcess(new Application(), new BIASServletRequestWrapper(values, service.getUser()),
            service.newProgressMeter("othervicsurveys", service.getUser()));
    }

    @Test
    void o1BuildsTheProjectPackageOnceAndRefusesAStationWithTwoSurveys() throws Exception {
        // The CSV and HTML switches add P1-00501.csv and P1-00501.html to the zip, next to the
        // xlsx, index.html and relay_metadata.txt.
        assertEquals("ok", action("projectid=P1", "key_printcsv=true", "key_printhtml=true"));
        Set<String> names = new TreeSet<>();
        try (ZipFile z = new ZipFile(submittal.getContractZip("P1"))) {
            z.stream().forEach(e -> names.add(e.getName()));
        }
        assertEquals(Set.of("00501_HIGH ST_04Mar2024-Report.xlsx", "P1-00501.csv", "P1-00501.html", "index.html",
            "relay_metadata.txt"), names);
        // The workbook is named after station, road and first day, and it sits beside the zip in
        // the project folder.
        File xlsx = dir.resolve("templates/vrothersubmit/P1/00501_HIGH ST_04Mar2024-Report.xlsx").toFile();
        try (Workbook b = WorkbookFactory.create(xlsx)) {
            Sheet s = b.getSheet("Input");
            int i = 0;
            // Scans down from row 0 to the row for 4 March, hour 7, which prints as "7.0" because
            // the cell is numeric. This relies on that row existing.
            while (!("2024/03/04".equals(text(s.getRow(i), 0)) && "7.0".equals(text(s.getRow(i), 1))))
                i++;
            Row r = s.getRow(i);
            // 07:00 both directions: a class 9 truck at 85, a bike, and an error (300 km/h) counted as class 13
            assertEquals(1, r.getCell(2 + 8).getNumericCellValue());       // C09
            assertEquals(1, r.getCell(2 + 12).getNumericCellValue());      // C13
            assertEquals(1, r.getCell(16).getNumericCellValue());          // Bike
            // Speed bins start at column 31. With the default 10 km/h bins, 85 km/h falls in bin
            // 85 / 10 = 8.
            assertEquals(1, r.getCell(31 + 8).getNumericCellValue());      // S80to90
        }
        // P1's result now exists, so building it again is refused.
        Exception again = assertThrows(Exception.class, () -> action("projectid=P1"));
        assertTrue(again.getMessage().contains("You must delete the existing result"));
        Exception two = assertThrows(Exception.class, () -> action("projectid=P2"));
        assertTrue(two.getMessage().contains("Station does not have exactly one survey: 00504 : 2"));
        // A request refused while a build holds the lock leaves that build's options alone.
        service.getLockManager().lock(LockableOperation.cacheddata, _OtherSubmittal.TEMPLATE_ID, null);
        assertThrows(Exception.class, () -> action("projectid=P3", "binlength=25", "key_printhtml=true"));
        assertEquals(10, submittal.options.SPEED_BIN);
        assertFalse(submittal.options.printHTML);
    }

    private static String text(Row r, int c) {
        // Returns null for a missing row or cell, so the scan above can step past gaps.
        return r == null || r.getCell(c) == null ? null : r.getCell(c).toString();
    }

    @Test
    void o2TheZipIsFoundByContractIdInsideTheFolderOnly() throws Exception {
        action("projectid=P1");
        assertTrue(submittal.getContractZip("P1").isFile());
        // Ids that climb out of the folder, or that are empty or a dot, are rejected with
        // IllegalArgumentException.
        for (String id : new String[] {"../P1/P1", "", ".", "P1/.."})
            assertThrows(IllegalArgumentException.class, () -> submittal.getContractZip(id), id);
        // Deleting an id that climbs out returns a count of zero and leaves P1's zip in place.
        assertEquals(0, submittal.deleteContract("../vrothersubmit"));
        assertTrue(submittal.getContractZip("P1").isFile());
    }

    @Test
    void o3TheWidgetListsProjectsWithTheirDownloadLinks() throws Exception {
        action("projectid=P1", "key_printhtml=true");
        HTMLTable table = new VRSubmittalTableOtherWidget(service.getUser()).toTable(submittal);
        // Column 5 counts station reports. Only 00501 has vehicles, so P1 shows 1.
        assertEquals(1, table.getBodyRow(0).getCell(5).getValue());      // Stations: one station report
        StringWriter html = new StringWriter();
        try (PrintWriter pw = new PrintWriter(html)) {
            HTMLRenderer.render(pw, table);
        }
        assertTrue(html.toString().contains("<caption>Projects</caption>"));
        assertTrue(html.toString().contains("<td>P1</td>"));
        // The download link uses source vrsurveysubmittal2 and passes the project id as _filename.
        assertTrue(html.toString().contains("export.jsp?source=vrsurveysubmittal2&amp;_filename=P1\""));
    }
}
