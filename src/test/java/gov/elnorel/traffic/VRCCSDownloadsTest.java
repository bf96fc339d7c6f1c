/*
 * Checks the vrccssubmittal and vrbcsv downloads on the shared test host. After a month submittal
 * is made, the month's zip is downloaded by file name. One day's BCSV for station 00912 is then
 * downloaded twice, once for the admin user and once anonymously, and the two cached copies must
 * match line for line.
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

public class VRCCSDownloadsTest {

    @TempDir
    File dir;

    @Test
    void monthZipAndOneDaysBcsvWithAndWithoutAUser() throws Exception {
        WimnetServiceImpl s = _ElnoRelTISContinuousSubmittalTest.host(dir);
        assertEquals("vrccssubmittal", s.getFeatures().downloads.get("vrccssubmittal").getDownload("vrccssubmittal").getId());
        // month=2 produces the zip named 2024_03.
        String out = ElnoRelFeatureTest.run(s, dir, "action vrtissubmittal,year=2024,month=2,groupname=CCS9,output_sidlid=true",
            "download vrccssubmittal,_filename=2024_03", "download vrbcsv,stationid=00912,date=20240304",
            "download vrbcsv,stationid=00912,date=20240304,_anonymous=true");
        assertTrue(out.contains("download: " + new File(dir, "templatedir/vrtissubmittal/2024_03.zip")), out);
        // The BCSV for 4 March is named from 5 March, the day after its start.
        String name = "24030500912Start20240304at0000_52.BCSV";
        // A user's copy is cached under that user, in a station_date folder; an anonymous copy
        // goes to the shared _bcsv folder.
        File user = new File(dir, "reportcachedir/admin/00912_20240304/" + name), anonymous = new File(dir, "reportcachedir/_bcsv/" + name);
        assertTrue(out.contains("download: " + user) && out.contains("download: " + anonymous), out);
        List<String> lines = Files.readAllLines(anonymous.toPath());
        assertEquals(Files.readAllLines(user.toPath()), lines);
        // 19 m at 81 km/h at 08:00 on position 1: length bin 3; speed bins start at 60 km/h, so 81 is bin 5.
        assertTrue(lines.contains("912,1,C,3,5,80,4/03/2024 12:00:00 AM," + _ElnoRelTISContinuousSubmittalTest.hours(8)));
    }
}
