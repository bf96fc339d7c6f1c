/*
 * Makes two monthly submittals on the shared test host, renders VRCCSSubmittalTableWidget, and
 * matches its HTML rows with regular expressions: one row per month, with its station count and a
 * link to that month's zip.
 */
package gov.elnorel.traffic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.WimnetServiceImpl;
import gov.elnorel.traffic.submittal._ElnoRelTISContinuousSubmittalTest;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class VRCCSSubmittalTableWidgetTest {

    @TempDir
    File dir;

    @Test
    void oneRowPerMonthWithItsStationsAndLink() throws Exception {
        WimnetServiceImpl s = _ElnoRelTISContinuousSubmittalTest.host(dir);
        // month=2 and month=9 appear in the table as months 3 and 10.
        String out = ElnoRelFeatureTest.run(s, dir, "action vrtissubmittal,year=2024,month=2,groupname=CCS9,output_sidlid=true",
            "action vrtissubmittal,year=2024,month=9,groupname=CCS9,output_sidlid=true",
            "widget gov.elnorel.traffic.VRCCSSubmittalTableWidget");
        String html = out.substring(out.indexOf("<table"));
        // The row for March holds the year, month, a time stamp, 2 stations, a number, and an
        // export.jsp link with the ampersand written as &amp;.
        assertTrue(html.matches("(?s).*<tr><td>2024</td><td[^>]*>3</td><td[^>]*>[0-9/: ]+</td><td[^>]*>2</td><td[^>]*>[0-9]+</td>"
            + "<td><a href=\"export.jsp\\?source=vrccssubmittal&amp;_filename=2024_03\">.*"), html);
        // October has no data: its zip holds only the stations' error files, so no station is counted.
        assertTrue(html.matches("(?s).*<tr><td>2024</td><td[^>]*>10</td><td[^>]*>[0-9/: ]+</td><td[^>]*>0</td>.*"), html);
    }
}
