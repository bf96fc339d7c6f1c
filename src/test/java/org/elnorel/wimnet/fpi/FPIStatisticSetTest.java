/*
 * Tests FPI statistics. An FPIStatisticSet for one year keeps one statistic per month, weekday and
 * class, and is fed the shared test vehicles. Its cells are printed as CSV, summed by class
 * through FPIQuery into a summary report, and checked for vehicle counts, ESA, overloads and speed
 * excess.
 */
package org.elnorel.wimnet.fpi;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.elnorel.wimnet.TestVehicles;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FPIStatisticSetTest {

    /**
     * Month and weekday indices as java.util.Calendar numbers them: March is 2 and Sunday is 1, so
     * Monday is 2.
     */
    private static final int MARCH = 2, MONDAY = 2, TUESDAY = 3, WEDNESDAY = 4, THURSDAY = 5;

    /**
     * The position's limit of 100 is what the speed excess counts are measured against.
     */
    private FPIStatisticSet statistics() throws Exception {
        TrafficMonitoringStation site = new TrafficMonitoringStation(1);
        site.getPosition(0).setSpeed(100);
        FPIStatisticSet set = new FPIStatisticSet(2024);
        set.init(site);
        for (Vehicle v : TestVehicles.vehicles()) set.consume(v);
        return set;
    }

    @Test
    void formatterAndSummaryWriteTheSetsCells(@TempDir Path dir) throws Exception {
        FPIStatisticSet set = statistics();
        StringWriter csv = new StringWriter();
        new FPIFormatter().printStatisticCSV(set, new PrintWriter(csv, true));
        String[] rows = csv.toString().split("\\R");
        // 840 = 12 months × 7 weekdays × 10 classes.
        assertEquals(840, rows.length);
        // Rows run by month, then weekday from Sunday, then class from 3 to 12, so offset 1 is
        // class 4. The row leads with month 2, weekday 3 and class 4, holds the one rigid 12
        // vehicle and ends with its speed of 125.
        assertEquals("2,3,4,1,0," + "0,".repeat(25) + "1,0,0,0,0,0,125.0,", rows[MARCH * 70 + (TUESDAY - 1) * 10 + 1]);

        FPISummaryReport summary = new FPISummaryReport();
        summary.open(dir.resolve("fpi.csv").toString());
        // Classes 3 to 12 each get one summary line, ten in all.
        for (int c = 3; c < 13; c++) {
            FPIQuery q = new FPIQuery();
            q.selectVehicleClass(c);
            summary.print(c, q.execute(set));
        }
        summary.close();
        List<String> lines = Files.readAllLines(dir.resolve("fpi.csv"));
        assertEquals(10, lines.size());
        String[] semis = lines.get(6).split(",");
        assertEquals("9", semis[0]);
        assertEquals("2", semis[1]);
        assertEquals(94.0, Double.parseDouble(semis[3]), 1e-9);       // (90 + 98) / 2
        assertEquals(45.95, Double.parseDouble(semis[6]), 1e-9);      // (44.0 + 47.9) / 2 t
        // 91.9 = 44.0 + 47.9 t, the total gross mass of the two semitrailers.
        assertEquals(91.9, Double.parseDouble(semis[7]), 1e-9);
    }

    @Test
    void esaAndLoadOverTheLegalGvm() throws Exception {
        FPIStatisticSet set = statistics();
        // Both class-10 vehicles fall on the same weekday, so this one statistic holds both.
        FPIStatistic truckAndDog = set.get(MARCH, WEDNESDAY, 10);
        assertEquals(2, truckAndDog.totalVehicles);
        assertEquals(1, truckAndDog.overGVMLimit_1Tn_bins[0]);       // 56 t over a 55.5 t legal GVM
        assertEquals(1, truckAndDog.overGVMLimit_1Tn_bins[8]);       // B-double 71 t over 62.5 t
        assertEquals(1, truckAndDog.overSpeedLimitExcess);           // 135 km/h is 35 over
        // Each vehicle's ESA is the sum over its axles of (mass / 8.16)^4. Both class-10 vehicles
        // are over their legal gross mass, so all of their ESA is overload ESA too.
        double esa = 0, overloadEsa = 0;
        for (Vehicle v : TestVehicles.vehicles())
            if (v.getVehicleClass() == 10) {
                double e = 0;
                for (int i = 0; i < v.numberOfAxles(); i++) e += Math.pow(v.getAxle(i).getMass() / 8.16, 4);
                esa += e;
                overloadEsa += e;
            }
        assertEquals(esa, truckAndDog.sumOfESA, 1e-9);
        assertEquals(overloadEsa, truckAndDog.sumOfOverloadESA, 1e-9);
        assertEquals(1, set.get(MARCH, MONDAY, 3).overGVMLimit_1Tn_bins[2]);  // rigid 17.5 t over 6 + 9 t
        assertEquals(0, set.get(MARCH, THURSDAY, 11).overGVMLimit());          // B-triple 70 t within 72 t
        FPIQuery q = new FPIQuery();
        q.selectVehicleClass(10);
        FPIStatistic queried = q.execute(set);                                  // the query sums the overloads too
        assertEquals(2, queried.overGVMLimit());
        assertEquals(overloadEsa, queried.sumOfOverloadESA, 1e-9);
    }

    @Test
    void averagesKeepFractionsAndExtraVehiclesDivideByTheAverageLegalLoad() {
        FPIStatistic s = new FPIStatistic();
        s.totalVehicles = 2;
        s.sumOfFreight = 3;
        s.sumOfLegalLoad = 5;
        s.sumOfOverload = 5;
        // The averages divide by totalVehicles without truncating: 3 / 2 = 1.5 and 5 / 2 = 2.5.
        // Extra vehicles are the overload over the average legal load, 5 / 2.5 = 2.
        assertEquals(1.5, s.averageFreightPerVehicle(), 1e-9);
        assertEquals(2.5, s.averageLegalLoad(), 1e-9);
        assertEquals(2.0, s.freightExtraVehicles(), 1e-9);
    }
}
