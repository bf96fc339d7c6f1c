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

    @Test
    void weekWritesTheSpeedReportIntoTheUsersExportCache() throws Exception {
        WimnetServiceImpl s = _ElnoRelTISContinuousSubmittalTest.host(dir);
        String out = ElnoRelFeatureTest.run(s, dir, "addprocess w,gov.elnorel.traffic.SpeedByDayOfWeekExport", "runprocess w,2024,10");
        assertTrue(out.contains("runprocess: week 10: true"), out);
        File[] items = new File(dir, "reportcachedir/admin").listFiles();
        assertEquals(1, items.length);
        String html = Files.readString(new File(items[0], "WIM_Speed_Report.html").toPath());
        assertTrue(html.contains("<th>23:00</th>") && html.contains("<tr><td>Total</td>"), html);
    }
}
