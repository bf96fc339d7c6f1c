/*
 * Checks SpeedByDayOfWeekExport for week 10 of 2024 on the shared test host. Two extra vehicles
 * just outside that week are added to station 00912, and the process is run for the "TIS
 * continuous" group. The test then reads the HTML speed report it leaves in the admin user's
 * report cache, counted by speed bin and hour.
 */
package gov.elnorel.traffic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.WimnetServiceImpl;
import gov.elnorel.traffic.submittal._ElnoRelTISContinuousSubmittalTest;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SpeedByDayOfWeekExportTest {

    @TempDir
    File dir;

    /** The group's vehicles of week 10 (4 to 10 March 2024) counted by speed bin and hour; the Sunday before and the Monday after left out. */
    @Test
    void weekWritesTheSpeedReportIntoTheUsersExportCache() throws Exception {
        WimnetServiceImpl s = _ElnoRelTISContinuousSubmittalTest.host(dir);
        // Both rows are at 85 km/h: one at 23:50 on Sunday 3 March, the other at 00:10 on Monday
        // 11 March, so each falls just outside the week.
        Files.writeString(new File(dir, "out.csv").toPath(), "LOCID,CHANNELID,DIRTO,LANE,VEHID,DATE,TIME,SPEED,NAXLES\n"
            + "0,1,5,1,8,20240303,23:50:00.000,85,2\n0,1,5,1,9,20240311,00:10:00.000,85,2\n");
        String out = ElnoRelFeatureTest.run(s, dir, "adddata vehiclecsv,00912," + dir + "/out.csv",
            "addprocess w,gov.elnorel.traffic.SpeedByDayOfWeekExport,groupdesc=TIS continuous", "runprocess w,2024,10");
        assertTrue(out.contains("runprocess: week 10: true"), out);
        // The run leaves exactly one item in the admin user's cache.
        File[] items = new File(dir, "reportcachedir/admin").listFiles();
        assertEquals(1, items.length);
        String html = Files.readString(new File(items[0], "WIM_Speed_Report.html").toPath());
        assertTrue(html.contains("<th>23:00</th>"), html);
        // 81, 95 and 75 km/h at 08:00, 07:00 and 12:00; none at 85 km/h from 23:50 the Sunday before or 00:10 the Monday after.
        for (String[] binHour : new String[][] {{"80.0", "8"}, {"90.0", "7"}, {"70.0", "12"}})
            assertTrue(html.contains("<tr><td>" + binHour[0] + "</td><td>"
                + _ElnoRelTISContinuousSubmittalTest.hours(Integer.parseInt(binHour[1])).replace(",", "</td><td>") + "</td></tr>"), html);
    }
}
