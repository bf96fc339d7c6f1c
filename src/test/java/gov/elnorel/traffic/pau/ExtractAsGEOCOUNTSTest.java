/*
 * Loads the shared P8 project, then adds one 2023 vehicle to 00801 from a CSV. It runs extractvbv
 * for 2024, which writes every position's vehicles for that year into one GeoCounts file in the
 * temp folder. The test checks the station and channel lines, and that only the twelve 2024
 * vehicles are written.
 */
package gov.elnorel.traffic.pau;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.WimnetServiceImpl;
import gov.elnorel.traffic.ElnoRelFeatureTest;
import gov.elnorel.traffic.submittal.ElnoRelSurveySubmittalTest;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtractAsGEOCOUNTSTest {

    @TempDir
    File dir;

    @Test
    void oneYearOfAllPositionsInOneGeoCountsFile() throws Exception {
        WimnetServiceImpl s = ElnoRelSurveySubmittalTest.project(dir);
        Files.writeString(new File(dir, "old.csv").toPath(), "LOCID,CHANNELID,DIRTO,LANE,VEHID,DATE,TIME,SPEED,NAXLES,VEHCLASS,VEHCLASS2,GVM,TARE,LEGAL,LENGTH\n"
            + "0,2,3,2,1,20231231,23:59:59.000,50,2,1,0,0,0,0,4.5\n");
        String out = ElnoRelFeatureTest.run(s, dir, "adddata vehiclecsv,00801," + new File(dir, "old.csv"), "extractvbv 00801,2024,tsdl://");
        File gc = new File(dir, "00801_20240101_0100.txt");
        assertTrue(out.contains("extractvbv: " + gc.getAbsolutePath()), out);
        List<String> lines = Files.readAllLines(gc.toPath());
        assertEquals(List.of("SI 00801", "SC 1,0,w,undefined", "SC 2,0,e,undefined"), List.of(lines.get(0), lines.get(2), lines.get(3)));
        List<String> vehicles = lines.stream().filter(l -> l.startsWith("V;")).toList();
        // Six vehicles on each of two channels; the 2023 one is left out.
        assertEquals(12, vehicles.size());
        // The first is 22:00 on 4 March on channel 1, at 35 km/h, which is 60 - 25.
        assertEquals("V;2024/03/04,22:00:00.000,1;35,1,2,2,2.5,5,0;0,0|2.5,0;1-1", vehicles.get(0));
        // The last is channel 2 at 01:00 on 6 March, at 100 km/h, which is 60 + 40.
        assertTrue(vehicles.get(11).startsWith("V;2024/03/06,01:00:00.000,2;100,"), vehicles.get(11));
    }
}
