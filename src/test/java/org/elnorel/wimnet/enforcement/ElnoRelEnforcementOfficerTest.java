/*
 * Tests the enforcement checks. ClassifyVehicle, or one class's MeasureVehicle, attaches
 * classifications to a vehicle, each passed or failed and with a name, and the tests compare the
 * failed names in order. The checks cover group overloads, a trailer heavier than its truck, axle
 * spans against a mass-per-distance table, and gross limits by group type. They also cover
 * clearing the list and the legally loaded fraction.
 */
package org.elnorel.wimnet.enforcement;

import static org.junit.jupiter.api.Assertions.*;

import com.deus.wim.enforcement.EnforcementClassification;
import com.wellalin.traffic.common.Vehicle;
import java.util.ArrayList;
import java.util.List;
import org.elnorel.wimnet.TestVehicles;
import org.junit.jupiter.api.Test;

class ElnoRelEnforcementOfficerTest {

    /**
     * Collects the names of failed classifications, keeping list order.
     */
    private static List<String> failed(Vehicle v) {
        List<String> names = new ArrayList<>();
        for (Object o : v.getClassificationList())
            if (!((EnforcementClassification) o).isPassed()) names.add(((EnforcementClassification) o).getName());
        return names;
    }

    @Test
    void truckAndDogFailsGroupTrailerAndSpanChecks() throws Exception {
        // 3-axle truck 6 + 8.5 + 8.5 t towing a 4-axle dog 8 + 8 + 8.5 + 8.5 t
        Vehicle v = TestVehicles.vehicles().get(5);
        ElnoRelEnforcementOfficer officer = new ElnoRelEnforcementOfficer();
        officer.ClassifyVehicle(v);
        List<String> names = failed(v);
        // Groups 2 and 4 carry 8.5 + 8.5 = 17 t each, over 16.5. The trailer's 8 + 8 + 8.5 + 8.5 =
        // 33 t is more than the truck's 6 + 8.5 + 8.5 = 23 t.
        assertEquals(List.of("Overloaded group : 2", "Overloaded group : 4", "Trailer (33.0) heavier than truck (23.0)"), names.subList(0, 3));
        // spans checked against 23 t + 0.5 t a bin from 3.7 m: axles 1-7 14.1 m 56 t, 2-5 5.8 m 33 t, 2-7, 4-7
        assertEquals(4, names.size() - 3);
        assertTrue(names.get(3).startsWith("Overload violation between 1 and 7 Spacing = 14.1"));
        // Clearing empties the classification list, so the vehicle can be checked again from
        // scratch.
        officer.clearClassifications(v);
        assertEquals(0, v.getClassificationList().size());
        assertEquals(56 / 56.0, ElnoRelEnforcementOfficer.fractionLegallyLoaded(v), 1e-9); // limits 6.5 + 3 x 16.5
    }

    @Test
    void truckAndDogSpanPastTheLastBinKeepsTheLastBinsLimit() throws Exception {
        // 52 t over axles 1-7, 14.1 m apart: past the table's last bin (13.5 m, 52.5 t)
        Vehicle v = TestVehicles.veh("2024-03-06 12:00", 10, 90, new double[] {6, 8, 8, 7.5, 7.5, 7.5, 7.5}, 3.6, 1.3, 3.2, 1.3, 3.4, 1.3);
        // The truck-and-dog class's own MeasureVehicle runs its checks without the officer.
        ElnoRel3AxleTruck4AxleDog.MeasureVehicle(v);
        assertTrue(failed(v).stream().noneMatch(n -> n.startsWith("Overload violation between 1 and 7")), failed(v).toString());
    }

    @Test
    void groupMassLimitsByGroupType() throws Exception {
        // twin steer (types 210): 10 t when load sharing, 11 t when not; then a single dual (121) at 9 t
        Vehicle shared = TestVehicles.veh("2024-03-04 08:00", 4, 90, new double[] {5.25, 5.25, 9}, 1.2, 4);
        Vehicle uneven = TestVehicles.veh("2024-03-04 08:00", 4, 90, new double[] {4, 6.5, 9}, 1.2, 4);
        for (Vehicle v : List.of(shared, uneven)) {
            // The group flags are set by hand, so both vehicles carry the same two groups whatever
            // the classifier made.
            v.setGroups(new boolean[] {true, false, true});
            ElnoRelDefault.MeasureVehicle(v);
        }
        // 19 = 10 t for the load-sharing twin steer + 9 t for the single dual; the uneven pair
        // gets 11 t instead, so the limit is 20.
        assertEquals(19.0, ElnoRelDefault.grossMassLimit(shared));
        assertEquals(List.of("Overloaded group : 1"), failed(shared));   // 10.5 t over 10
        assertEquals(20.0, ElnoRelDefault.grossMassLimit(uneven));
        assertEquals(List.of(), failed(uneven));                          // 10.5 t within 11
        Vehicle semi = TestVehicles.veh("2024-03-04 08:00", 9, 90, new double[] {6.6, 8, 8, 7, 7, 7}, 3.6, 1.3, 7.5, 1.3, 1.3);
        ElnoRelDefault.MeasureVehicle(semi);
        assertEquals(List.of("Overloaded group : 1", "Overloaded group : 3"), failed(semi));  // 6.6 > 6.5 steer, 21 > 20 triaxle
        // The gross limit is the sum of group limits: 6.5 steer + 16.5 tandem + 20 triaxle = 43 t.
        assertEquals(6.5 + 16.5 + 20.0, ElnoRelDefault.grossMassLimit(semi));
    }
}
