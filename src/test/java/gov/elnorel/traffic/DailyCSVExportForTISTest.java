/*
 * Runs DailyCSVExportForTIS through host script commands on the shared test host built by
 * _ElnoRelTISContinuousSubmittalTest.host. Process definitions differ only in output prefix,
 * output format and mail recipient, and the tests check the files each writes into out/. They also
 * check the status line printed for each run and the summary mail left in outbox.
 */
package gov.elnorel.traffic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.WimnetServiceImpl;
import gov.elnorel.traffic.submittal._ElnoRelTISContinuousSubmittalTest;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DailyCSVExportForTISTest {

    @TempDir
    File dir;

    /**
     * Every process exports the "TIS continuous" group into dir/out with day=1; extra key=value
     * options are appended after it.
     */
    private String addprocess(String id, String more) {
        return "addprocess " + id + ",gov.elnorel.traffic.DailyCSVExportForTIS,groupdesc=TIS continuous,_filename=" + dir + "/out,day=1," + more;
    }

    @Test
    void oneDayOfTheGroupInEachOutputFormatAndTheSummaryMail() throws Exception {
        WimnetServiceImpl s = _ElnoRelTISContinuousSubmittalTest.host(dir);
        new File(dir, "out").mkdirs();
        // The three tisbpaexport lines export 4 March 2024 once per format: the default,
        // vicroadstis and trafficserverprn.
        String out = ElnoRelFeatureTest.run(s, dir, addprocess("csv", "outputprefix=wim_,emailrecipient=tis@example.org"),
            addprocess("tis", "outputprefix=tis_,outputformat=vicroadstis"), addprocess("prn", "outputprefix=prn_,outputformat=trafficserverprn"),
            "tisbpaexport csv,2024,3,4", "tisbpaexport tis,2024,3,4", "tisbpaexport prn,2024,3,4");
        // The status line is the prn file's length in bytes followed by ":2:3:3".
        assertTrue(out.contains("tisbpaexport: " + new File(dir, "out/prn_20240304.csv").length() + ":2:3:3\n"), out);
        // Three vehicles on 4 March, on three of the group's positions.
        List<String> csv = Files.readAllLines(new File(dir, "out/wim_20240304.csv").toPath());
        assertEquals(4, csv.size(), out);
        assertTrue(csv.get(0).startsWith("LOCID,CHANNELID,DIRTO,LANE,VEHID,DATE,TIME,SPEED") && csv.get(0).contains("A16_SPACE"));
        // The default format writes the date as 04032024, while vicroadstis writes 20240304.
        assertTrue(csv.get(1).startsWith("2,1,7,1,1,04032024,07:15:00.000,95.000,"), csv.get(1));
        List<String> tis = Files.readAllLines(new File(dir, "out/tis_20240304.csv").toPath());
        assertTrue(tis.get(0).endsWith("A10_SPACE,G1_MASS,G1_TYPE,G2_MASS,G2_TYPE,G3_MASS,G3_TYPE,G4_MASS,G4_TYPE,G5_MASS,G5_TYPE"));
        assertTrue(tis.get(3).startsWith("5,1,5,1,4,20240304,08:00:00.000,81.000,"), tis.get(3));
        // Each prn line is cut just after its first " 0.00" and the lines are sorted, so only the
        // leading fields are compared and line order does not matter.
        assertEquals(List.of("20240304 004000.00 2 3 150.0 0 36.00 9 0.00", "20240304 071500.00 1 7 95.0 0 9.50 2 0.00",
            "20240304 080000.00 1 5 81.0 0 19.00 5 0.00"), Files.readAllLines(new File(dir, "out/prn_20240304.csv").toPath())
                .stream().map(l -> l.substring(0, l.indexOf(" 0.00") + 5)).sorted().toList());
        File[] mail = new File(dir, "outbox").listFiles();
        assertEquals(1, mail.length);
        String text = Files.readString(mail[0].toPath());
        assertTrue(text.startsWith("To: tis@example.org\nSubject: Daily TIS Export\n\nExtract for day: 2024/3/4\n"), text);
        assertTrue(text.contains("Lanes: 3\nVehicles: 3\n"), text);
    }

    @Test
    void withoutIgnorepriorTheDayIsTheConfiguredNumberOfDaysBefore() throws Exception {
        WimnetServiceImpl s = _ElnoRelTISContinuousSubmittalTest.host(dir);
        new File(dir, "out").mkdirs();
        // runprocess on 6 March with day=1 exports 5 March, whereas tisbpaexport exports exactly
        // the date given; 31 March has no vehicles, so its file holds only the header.
        String out = ElnoRelFeatureTest.run(s, dir, addprocess("csv", "outputprefix=wim_"), "runprocess csv,2024,3,6", "tisbpaexport csv,2024,3,31");
        assertTrue(out.contains("runprocess: " + new File(dir, "out/wim_20240305.csv").length() + ":2:3:1"), out);
        assertEquals(1, Files.readAllLines(new File(dir, "out/wim_20240331.csv").toPath()).size());
        // A _filename directory that does not exist makes the export report "Destination does not
        // exist" instead of writing.
        assertTrue(ElnoRelFeatureTest.run(s, dir, "addprocess x,gov.elnorel.traffic.DailyCSVExportForTIS,groupdesc=TIS continuous,_filename="
            + dir + "/none,day=0", "tisbpaexport x,2024,3,4").contains("Destination does not exist"));
    }
}
