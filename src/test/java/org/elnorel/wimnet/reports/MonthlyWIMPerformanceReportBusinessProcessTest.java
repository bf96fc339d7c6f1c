/*
 * Registers MonthlyWIMPerformanceReportBusinessProcess on a test host under the name m, runs it
 * for one year and month, and expects exactly one mail to be written to the host's outbox.
 */
package org.elnorel.wimnet.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellalin.traffic.WimnetServiceImpl;
import gov.elnorel.traffic.ElnoRelFeatureTest;
import gov.elnorel.traffic.submittal._ElnoRelTISContinuousSubmittalTest;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MonthlyWIMPerformanceReportBusinessProcessTest {

    @TempDir
    File dir;

    @Test
    void monthMailsTheAdminGroup() throws Exception {
        WimnetServiceImpl s = _ElnoRelTISContinuousSubmittalTest.host(dir);
        // The arguments after the process name are the year and the month.
        ElnoRelFeatureTest.run(s, dir, "addprocess m," + MonthlyWIMPerformanceReportBusinessProcess.class.getName(), "runprocess m,2024,3");
        File[] mail = new File(dir, "outbox").listFiles();
        assertEquals(1, mail.length);
        // The mail goes to the admin group, and the month is written without zero padding.
        assertEquals("To: group admin\nSubject: Monthly WIM Performance Report\n\nMonthly WIM Performance Report 2024-3",
            Files.readString(mail[0].toPath()));
    }
}
