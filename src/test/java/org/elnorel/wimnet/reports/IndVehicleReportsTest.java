/*
 * Runs reports on the vehicles of TestVehicles.host and reads back the file each report writes.
 * The density and enforcement reports write a count line and then one block per class, each block
 * holding a header line and Sunday to Saturday. The test also checks how
 * ElnoRelIndVehOverloadByClassFilter classifies vehicles and sets their limits. Last, it checks
 * the enforcement listing's sections and the parameters that change them.
 */
package org.elnorel.wimnet.reports;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.report.Report;
import com.wellalin.traffic.report.ReportRequest;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import org.elnorel.wimnet.TestVehicles;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IndVehicleReportsTest {

    @TempDir
    Path dir;

    private List<String> run(Report report, String... args) throws Exception {
        TrafficMonitoringStation site = TestVehicles.host(dir);
        Properties p = new Properties();
        // Each argument is name=value, and only the text between the first and second '=' becomes
        // the value.
        for (String a : args) p.setProperty(a.split("=")[0], a.split("=")[1]);
        // The request covers the site's first position and all time, so every vehicle counts.
        ReportRequest request = new ReportRequest(site, new int[] {site.getPosition(0).getId()}, Long.MIN_VALUE, Long.MAX_VALUE, p);
        return Files.readAllLines(Path.of(report.doReport(request).getFileName()));
    }

    /** Line of class block c (0 is class 1), day of week d (0 Sunday). */
    private static String cell(List<String> lines, int c, int d) { return lines.get(1 + c * 8 + 1 + d); }

    @Test
    void densityReportCountsEachClassByDayOfWeek() throws Exception {
        List<String> lines = run(new IndVehicleDensityReport());
        // There is one count line, then 12 class blocks of 8 lines each.
        assertEquals(1 + 12 * 8, lines.size());
        assertEquals("8,", lines.get(0));
        assertEquals("8,42.5,110,10200,120000,", lines.get(1 + 8 * 8));
        assertEquals("2,", cell(lines, 8, 2));   // two class 9 semis on Tuesday
        assertEquals("1,", cell(lines, 0, 1));   // the car on Monday
        assertEquals("0,", cell(lines, 0, 2));
    }

    @Test
    void enforcementReportKeepsOnlyVehiclesAtTheirClassLimit() throws Exception {
        List<String> lines = run(new IndVehicleEnforcementReport());
        // The enforcement report writes 7 class blocks instead of 12.
        assertEquals(1 + 7 * 8, lines.size());
        assertEquals("5,", lines.get(0));        // all but the car, the 44 t semi and the 5-group B-triple
        assertEquals("1,", cell(lines, 0, 1));   // rigid 11 at 17.5 t on Monday
        assertEquals("1,", cell(lines, 2, 2));   // 47.9 t semi on Tuesday, not the 44 t one
        assertEquals("1,", cell(lines, 5, 3));   // B-double 1233 at 71 t on Wednesday
    }

    @Test
    void overloadClassRulesAndLimits() throws Exception {
        // doFilter is true for a vehicle at or above its class's legal mass, and it also sets the
        // vehicle's class and legal mass.
        ElnoRelIndVehOverloadByClassFilter f = new ElnoRelIndVehOverloadByClassFilter();
        Vehicle bDouble = TestVehicles.veh("2024-03-06 13:10", 10, 99, new double[] {6, 8, 8, 6, 6, 6, 6, 6, 6}, 3.6, 1.3, 6.5, 1.3, 1.3, 6, 1.3, 1.3);
        assertFalse(f.doFilter(bDouble));        // 64 t, below the 70 t limit of class 6
        // The given class 10 is overwritten by 6, whereas in the unclassified case below the given
        // 5 is kept.
        assertEquals(6, bDouble.getVehicleClass());
        assertEquals(70.0, bDouble.getLegalMass());
        Vehicle b1232 = TestVehicles.veh("2024-03-06 13:10", 10, 99, new double[] {6, 8, 8, 8, 8, 8, 8, 8}, 3.6, 1.3, 6.5, 1.3, 1.3, 6, 1.3);
        assertTrue(f.doFilter(b1232));           // 62 t, exactly at the class 5 limit
        assertEquals(5, b1232.getVehicleClass());
        Vehicle semi = TestVehicles.veh("2024-03-05 11:50", 9, 98, new double[] {6, 8.7, 8.7, 8, 8, 8}, 3.6, 1.3, 7.5, 1.3, 1.3);
        assertFalse(f.doFilter(semi));           // 47.4 t, below 47.5
        assertEquals(3, semi.getVehicleClass());
        Vehicle singles = TestVehicles.veh("2024-03-07 14:20", 5, 100, new double[] {6, 20, 20}, 4, 5);
        assertFalse(f.doFilter(singles));        // groups 1,1,1 have no class: left as it was
        assertEquals(5, singles.getVehicleClass());
    }

    @Test
    void enforcementListingListsEachBinThenWheelbaseThenSpeeds() throws Exception {
        List<String> lines = run(new IndVehicleEnforcementListing());
        assertEquals("Rigid 11 >=16.5 tonne (1 of 2)", lines.get(0));   // the car is a 1,1 too
        assertEquals("DATE      TIME SPEED     VEH_TYPE  GROSS_WT   GRP1_WT   GRP2_WT   SPC12", lines.get(1));
        // TIME is written without a leading zero, and the masses in tonnes have one decimal place.
        assertEquals("20240304 82000 95 11 17.5 6.0 11.5 4.50 ", lines.get(2));
        assertTrue(lines.contains("123 or 1212 >=46.5 tonne (0 of 2)"));
        assertTrue(lines.contains("1233 >=70.0 tonne (1 of 1)"));
        assertTrue(lines.contains("12222 B-Triple Number with wheel base >= 29.0 metres (1 Total)"));
        int speed = lines.indexOf("Speed >=115.0 kph (1 of 8)");  // limit 100: bins from 115, 120 and 130
        // Each section's first vehicle is two lines below its heading, after the column line.
        assertEquals("20240304 71000 117 11 1.5 0.8 0.7 ", lines.get(speed + 2));
        assertTrue(lines.contains("Speed >=120.0 kph (1 of 8)"));
        assertTrue(lines.contains("Speed >=130.0 kph (1 of 8)"));
    }

    @Test
    void listingTakesMaxVehiclesWheelbaseAndRejectionRules() throws Exception {
        // maxvehicles=0 keeps the counts but lists no vehicles. wheelbase raises the B-triple
        // length to 35, and maxspeed=130 rejects faster vehicles.
        List<String> lines = run(new IndVehicleEnforcementListing(), "maxvehicles=0", "wheelbase=35", "maxspeed=130");
        assertEquals("Rigid 11 >=16.5 tonne (1 of 2)", lines.get(0));
        assertEquals("", lines.get(2));                                   // counted, none listed
        assertTrue(lines.contains("12222 B-Triple Number with wheel base >= 35.0 metres (0 Total)"));
        assertTrue(lines.contains("Speed >=130.0 kph (0 of 7)"));         // the 135 km/h truck is rejected
    }
}
