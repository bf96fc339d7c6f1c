/*
 * Runs the host script on the shared P8 project after adding group P9 (contract 5000, request
 * 7000). It submits P9 and then P8, renders the submittal table widget, and downloads the P8
 * package twice. It checks the row order, the image link and which file each download sends.
 */
package gov.elnorel.traffic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.WimnetServiceImpl;
import gov.elnorel.traffic.submittal.ElnoRelSurveySubmittalTest;
import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VRSubmittalTableWidgetTest {

    @TempDir
    File dir;

    @Test
    void tableListsContractsNewestFirstWithTheirDownloadsAndDownloadsSendTheZips() throws Exception {
        WimnetServiceImpl s = ElnoRelSurveySubmittalTest.project(dir);
        String out = ElnoRelFeatureTest.run(s, dir, "addsitegroup P9,Second,00801,2024,5000,7000", "addsurvey P9,3901,00801",
            "action vrsurveysubmittal,projectid=P9", "action vrsurveysubmittal,projectid=P8", "widget gov.elnorel.traffic.VRSubmittalTableWidget",
            "download vrsurveysubmittal,_filename=TIS_DATA_REQUEST_7123_JOB_5001_IND.zip",
            "download vrsurveysubmittal,_filename=TIS_DATA_REQUEST_7123_JOB_5001_IND.zip,data=img");
        // Finds the row of contract 5001 by its subtitle cell followed by request 7123.
        int p8 = out.indexOf("<tr><td class=\"tdsubtitle\">5001</td><td>7123</td>");
        // The index must be above zero and ahead of the 5000 row. P9 was submitted first, so this
        // puts the later submittal on top.
        assertTrue(p8 > 0 && p8 < out.indexOf("<td class=\"tdsubtitle\">5000</td><td>7000</td>"), out);
        // The stations of a contract, not its directions.
        assertTrue(out.substring(p8, out.indexOf("</tr>", p8)).matches(".*:\\d\\d</td><td style=\"text-align: right;\">2</td>.*"), out);
        // The photo zip link carries data=img, with its ampersands written as &amp;.
        assertTrue(out.contains("<a href=\"export.jsp?source=vrsurveysubmittal&amp;data=img&amp;_filename=TIS_DATA_REQUEST_7123_JOB_5001_IND.zip\">"), out);
        // The first download, without data, sends the traffic zip. The one with data=img sends
        // IMAGE_IND_D7123.ZIP from the same contract folder, and the lines follow script order.
        File pkg = new File(dir, "templates/vrsubmittal/5001");
        assertEquals(List.of("download: " + new File(pkg, "TIS_DATA_REQUEST_7123_JOB_5001_IND.zip").getAbsolutePath(),
            "download: " + new File(pkg, "IMAGE_IND_D7123.ZIP").getAbsolutePath()),
            out.lines().filter(l -> l.startsWith("download:")).toList());
    }
}
