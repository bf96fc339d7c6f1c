/*
 * Starts a host, writes a locs.props table that maps location ids to stations and channels, plus a
 * monthly WIM CSV. It runs tisconvertwimreports from the wim folder to the gc folder. The WIM rows
 * are first split into per-station folders under wim_split. Each station then gets one GeoCounts
 * file named after the month's first day. Rows whose LOCID is not in locs.props are left out.
 */
package gov.elnorel.traffic.pau;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.WimnetServiceImpl;
import gov.elnorel.traffic.ElnoRelFeatureTest;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvertWIMToGCReportTest {

    @TempDir
    File dir;

    @Test
    void wimFilesBecomeAGeoCountsFilePerStationOfLocsProps() throws Exception {
        WimnetServiceImpl[] s = new WimnetServiceImpl[1];
        ElnoRelFeatureTest.start(dir, null, s);
        new File(dir, "wim").mkdir();
        new File(dir, "gc").mkdir();
        // Fields are station, LOCID, channel, DIRTO and lane. 00901 owns 901 and 902; 00902 owns
        // 903.
        Files.writeString(new File(dir, "locs.props").toPath(), "00901,901,1,3,1\n00901,902,2,7,2\n00902,903,1,1,1\n");
        Files.writeString(new File(dir, "wim/wimnet_202403.csv").toPath(),
            "LOCID,CHANNELID,DIRTO,LANE,VEHID,DATE,TIME,SPEED,NAXLES,VEHCLASS,VEHCLASS2,GVM,TARE,LEGAL,LENGTH,A1_MASS,A1_SPACE,A2_MASS,A2_SPACE\n"
            + "902,2,7,2,1,20240302,07:12:30.000,102,2,2,0,2.4,0,0,5.5,1.3,0,1.1,3\n"
            + "901,1,3,1,2,20240302,06:05:10.250,98.5,2,1,0,1.6,0,0,4.6,0.9,0,0.7,2.7\n"
            + "777,1,1,1,3,20240303,12:00:00.000,80,2,1,0,1.5,0,0,4.4,0.8,0,0.7,2.6\n"
            + "903,1,1,1,4,20240303,23:59:59.000,87,2,3,0,9.8,4.1,16.5,8,4,0,5.8,4.6\n");
        String out = ElnoRelFeatureTest.run(s[0], dir, "tisconvertwimreports tsdl://wim,tsdl://gc");
        assertTrue(out.contains("tisconvertwimreports: ok"), out);
        // Only stations with mapped vehicles get a split folder.
        assertEquals(List.of("00901", "00902"), List.of(new File(dir, "wim_split").list()).stream().sorted().toList());
        List<String> gc = Files.readAllLines(new File(dir, "gc/00901_20240301_0000_1.txt").toPath());
        // The SR range runs from the earliest to the latest of 00901's two vehicles, although the
        // later one comes first in the CSV.
        assertEquals(List.of("SI 00901", "SR 2024/03/02,06:05:10.250,2024/03/02,07:12:30.000", "SC 1,0,e,undefined", "SC 2,0,w,undefined"), gc.subList(0, 4));
        assertEquals("V;2024/03/02,06:05:10.250,1;98.5,1,2,0,2.7,4.6,1.6,0,0;0,0.9|2.7,0.7;", gc.get(8));
        // 00901 gets exactly its two vehicles, from LOCIDs 901 and 902.
        assertEquals(2, gc.stream().filter(l -> l.startsWith("V;")).count());
        // 00902 keeps the last second of 3 March in the March file.
        assertTrue(Files.readString(new File(dir, "gc/00902_20240301_0000_1.txt").toPath()).contains("\nV;2024/03/03,23:59:59.000,1;87,3,2,0,4.6,8,9.8,4.1,16.5;"));
    }
}
