/*
 * Runs extractbcsv on the host built by _ElnoRelTISContinuousSubmittalTest, choosing the site
 * group by its description. A known group for March 2024 yields the month zip name and fills
 * templatedir/vrtissubmittal/2024/3/<station> with a GeoCounts file and a BCSV file. An unknown
 * group yields null.
 */
package gov.elnorel.traffic.pau;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.WimnetServiceImpl;
import gov.elnorel.traffic.ElnoRelFeatureTest;
import gov.elnorel.traffic.submittal._ElnoRelTISContinuousSubmittalTest;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ExtractMonthAsTISTest {

    @TempDir
    File dir;

    @Test
    void groupByDescriptionGivesTheMonthZipAndAnUnknownGroupNone() throws Exception {
        WimnetServiceImpl s = _ElnoRelTISContinuousSubmittalTest.host(dir);
        String out = ElnoRelFeatureTest.run(s, dir, "extractbcsv TIS continuous,2024,3,0,true,true,true", "extractbcsv Nobody,2024,3");
        // The reply is only the zip name, relative to the month's output.
        assertTrue(out.contains("extractbcsv: 2024_03.zip\n"), out);
        // A description that matches no group prints null rather than an error.
        assertTrue(out.contains("extractbcsv: null\n"), out);
        File month = new File(dir, "templatedir/vrtissubmittal/2024/3/00912");
        assertTrue(new File(month, "00912_20240304_0000.txt").exists() && new File(month, "24030500912Start20240304at0000_52.BCSV").exists());
    }
}
