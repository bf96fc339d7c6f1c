/*
 * Starts a host with one station 00201, read from a GPS CSV, placed in group "All TIS" with survey
 * 1306000 and given LRS values. The tests cover the station export, binding a photo whose name
 * comes from TIS_PhotoFile, parsing and padding photo names, and deleting a contract folder. Each
 * test builds its own host through start() in a fresh temp directory.
 */
package gov.elnorel.traffic.pau;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.common.ImageObjectInfo;
import gov.elnorel.traffic.tis.TIS_PhotoFile;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VRPAUTest {

    @TempDir
    File dir;

    private WimnetServiceImpl start() throws Exception {
        WimnetServiceImpl[] s = new WimnetServiceImpl[1];
        gov.elnorel.traffic.ElnoRelFeatureTest.start(dir, null, s);
        File gps = new File(dir, "gps.csv");
        Files.writeString(gps.toPath(), "STAT,LOC,Latitude,Longitude,Date,Type,Supplier\n00201,0001,-37.8,144.9,04-Mar-2024,SC,ElnoRel\n");
        run(s[0], "addstations vrgpscsv," + gps, "addsitegroup G,All TIS,00201", "addsurvey P7,1306000,00201");
        // The LRS id 812 and LRS station 811 show up in the export line.
        s[0].getPs().getPsSite().getStationByClientId("00201").getLRS().setLRSId(5, "812");
        s[0].getPs().getPsSite().getStationByClientId("00201").setLRS_Station("811", 0);
        return s[0];
    }

    private String run(WimnetServiceImpl s, String... lines) throws Exception {
        return gov.elnorel.traffic.ElnoRelFeatureTest.run(s, dir, lines);
    }

    @Test
    void exportStationsWritesTheGroupsStations() throws Exception {
        String out = run(start(), "tisexportstations All TIS");
        assertTrue(out.contains("contained 1 stations"), out);
        File csv = new File(dir, "temp").listFiles((d, n) -> n.endsWith("csv"))[0];
        assertEquals("00201,-37.8,144.9,812,811,APARX,Short duration,null null", Files.readAllLines(csv.toPath()).get(1));
    }

    @Test
    void bindPhotoStoresASiteFileNamedAsTisPhotoFile() throws Exception {
        WimnetServiceImpl s = start();
        File photo = new File(dir, "p.jpg");
        ExifJpeg.write(photo, -37.8136, 144.9631, "2024:03:05 09:30:00");
        // The arguments become the name's parts: request 1306, survey 1306000, leg 2, phase M,
        // content C and counter 3, zero-padded to 003.
        String out = run(s, "bindsurveyphoto tsdl://p.jpg,1306,1306000,2,M,C,3");
        assertTrue(out.contains("bindsurveyphoto: IMAGE_D1306_X1306000_L2_M-C003.JPG"), out);
        // The source photo is moved into the site files, not copied.
        assertFalse(photo.exists());
        int station = s.getPs().getPsSite().getStationByClientId("00201").getId();
        ImageObjectInfo info = s.getPs().getPsSite().getFiles().getInfo(station, "IMAGE_D1306_X1306000_L2_M-C003.JPG");
        // 1709631000000 ms is 09:30 on 5 March 2024 UTC, so the EXIF date is read as UTC.
        assertEquals(1709631000000L, info.date);
        assertEquals("Site Maintenance: Site Layout. Image 3", info.description);
    }

    @Test
    void photoNamesParseBackAndPadTheCounter() throws Exception {
        TIS_PhotoFile f = TIS_PhotoFile.create("IMAGE_D1306_X1306000_L1_S-A001.JPG");
        // Each underscore- and dash-separated part of the name parses back into its own field, and
        // the counter 001 becomes 1.
        assertEquals("1306/1306000/1/S/A/1", f.TIS_DATA_REQUEST + "/" + f.SITE_XN_ROUTE + "/" + f.LOC_LEG + "/" + f.phaseType + "/" + f.contentType + "/" + f.count);
        f.count = 120;
        // toString pads the counter to three digits.
        assertEquals("IMAGE_D1306_X1306000_L1_S-A120.JPG", f.toString());
        assertEquals(TIS_PhotoFile.PhotoPhaseType.C, TIS_PhotoFile.PhotoPhaseType.compute(0, 10, 5));
    }

    @Test
    void contractDeletionCountsFilesAndIsZeroForAnUnknownContract() throws Exception {
        WimnetServiceImpl s = start();
        File contract = new File(dir, "templates/vrsubmittal/4242/html");
        contract.mkdirs();
        Files.writeString(new File(contract, "a.html").toPath(), "a");
        Files.writeString(new File(contract.getParentFile(), "result.props").toPath(), "description=G");
        // The first delete removes a.html and result.props and reports 2. Repeating it, or naming
        // an unknown contract, reports 0.
        String out = run(s, "contractsubmittal delete,4242", "contractsubmittal delete,4242", "contractsubmittal delete,9999");
        assertEquals(List.of("contractsubmittal: 2", "contractsubmittal: 0", "contractsubmittal: 0"),
            out.lines().filter(l -> l.startsWith("contractsubmittal:")).toList());
        assertFalse(contract.getParentFile().exists());
    }
}
