/*
 * Checks the CSV that TMDExcelInputs prints from turning-movement counts. The output is two header
 * lines, then for each of the 96 quarter hours five lines: cars, trucks, two other groups and
 * pedestrians. Each line is split into four approaches of Left, Thru, Right and Other, with a
 * trailing comma.
 */
package com.wellalin.traffic.thirdparty.taps;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.processor.TurningMovementData;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import org.junit.jupiter.api.Test;

public class TMDExcelInputsTest {

    @Test
    void printsEachQuarterHourByApproachAndMovement() {
        TurningMovementData tmd = new TurningMovementData(13);
        TurningMovementData.TimePeriod p = new TurningMovementData.TimePeriod(7, 15);
        tmd.addVehicles(p, 1, 5, 1, 10);     // from the north, straight on (south)
        tmd.addVehicles(p, 8, 4, 2, 5);      // from the north-west, straight on: the north approach
        tmd.addVehicles(p, 1, 3, 9, 2);      // from the north, turning left (east): trucks
        tmd.addVehicles(p, 3, 1, 1, 4);      // from the east, turning right (north)
        tmd.addVehicles(p, 5, 5, 1, 1);      // from the south, back south: a U-turn
        tmd.addCrossings(p, 7, true, 3);
        tmd.addCrossings(p, 7, false, 1);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        TMDExcelInputs t = new TMDExcelInputs();
        t.out = new PrintStream(b, true);
        // Classes 1 and 2 go to the first line and 3 to 12 to the second, which is why the class 9
        // vehicles show as trucks.
        t.print(tmd, new int[] {1, 2}, new int[] {3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
        List<String> lines = b.toString().lines().toList();
        assertEquals(2 + 96 * 5, lines.size());
        assertEquals(",North Approach,,,,East Approach,,,,South Approach,,,,West Approach,,,", lines.get(0));
        assertEquals("Start Time" + ",Left,Thru,Right,Other".repeat(4), lines.get(1));
        // 7:15 is quarter 7 * 4 + 1 = 29, and each quarter takes 5 lines after the 2 header lines.
        int row = 2 + (7 * 4 + 1) * 5;
        // North Thru is 10 + 5 = 15 because the north-west approach joins north. East Right is 4,
        // and the south U-turn counts as South Other.
        assertEquals("7:15,0,15,0,0,0,0,4,0,0,0,0,1,0,0,0,0,", lines.get(row));       // cars
        assertEquals("7:15,2,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,", lines.get(row + 1));    // trucks
        assertEquals("7:15" + ",0".repeat(16) + ",", lines.get(row + 2));            // other1
        // The true and false crossings, 3 and 1, land in the first and third columns of the west
        // group.
        assertEquals("7:15,0,0,0,0,0,0,0,0,0,0,0,0,3,0,1,0,", lines.get(row + 4));    // pedestrians, west side
        // Minutes print without padding, so the 7:00 quarter appears as 7:0.
        assertEquals("7:0" + ",0".repeat(16) + ",", lines.get(row - 5));
    }
}
