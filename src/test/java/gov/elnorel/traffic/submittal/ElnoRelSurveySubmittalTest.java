/*
 * project() builds a host with user 4711 and two stations from a location sheet. It loads six
 * vehicles per channel from generated CSVs, adds group P8 with its surveys, and binds a photo.
 * Other tests reuse it. The first test runs vrsurveysubmittal for P8 and checks every file name,
 * sample F60, IND, NOTES, Metrocount and SURVEY lines, and both zips. The second adds projects
 * with a missing request number or extra surveys, and checks each qc_treatmentoferrors choice:
 * explode reports every error, filterstations drops the failing station, and ignoreall keeps the
 * first survey or leaves out a station with none.
 */
package gov.elnorel.traffic.submittal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.WimnetServiceImpl;
import gov.elnorel.traffic.ElnoRelFeatureTest;
import gov.elnorel.traffic.pau.ExifJpeg;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ElnoRelSurveySubmittalTest {

    @TempDir
    File dir;

    /**
     * A host with project P8 (contract 5001, TIS data request 7123): stations 00801 (60 km/h, to W and E) and
     * 00802 (100 km/h, to S and N), one survey each, a bound photo, and on each channel six vehicles from
     * 4 March 22:00 to 6 March 01:00, so that only 5 March is a full day.
     */
    public static WimnetServiceImpl project(File dir) throws Exception {
        WimnetServiceImpl[] s = new WimnetServiceImpl[1];
        // 4711 is passed to start and ends up as the last field of the NOTES and SURVEY lines.
        ElnoRelFeatureTest.start(dir, "4711", s);
        File locspec = new File(dir, "stations.txt");
        Files.writeString(locspec.toPath(), "801\tA\t1\tx\tx\tBELL ST W OF SYDNEY RD\t29 G4\t60\t3\n801\tB\t2\tx\tx\tBELL ST W OF SYDNEY RD\t29 G4\t60\t60\t7\n"
            + "802\tA\t1\tx\tx\tPRINCES HWY E OF LARA\tC41 J8\t100\t1\n802\tB\t2\tx\tx\tPRINCES HWY E OF LARA\tC41 J8\t100\t100\t5\n");
        List<String> lines = new ArrayList<>(List.of("addstations org.elnorel.wimnet.SurveyContractLocationSpecificationSheet," + locspec + ",true"));
        String[] times = {"20240304,22:00", "20240305,00:30", "20240305,08:15", "20240305,12:00", "20240305,17:45", "20240306,01:00"};
        int[][] classAxles = {{1, 2}, {14, 2}, {3, 2}, {9, 6}, {1, 2}, {2, 2}};
        // Offsets from each station's limit. Station 1 (limit 60) gets 35, 40, 60, 65, 89.9 and
        // 100; station 2 (limit 100) gets 75 to 140.
        double[] overLimit = {-25, -20, 0, 5, 29.9, 40};
        for (int stn = 1; stn <= 2; stn++) {
            StringBuilder csv = new StringBuilder("LOCID,CHANNELID,DIRTO,LANE,VEHID,DATE,TIME,SPEED,NAXLES,VEHCLASS,VEHCLASS2,GVM,TARE,LEGAL,LENGTH,A1_MASS,A1_SPACE,A2_MASS,A2_SPACE\n");
            // Each channel gets the same six times, so every station has twelve vehicles.
            for (int ch = 1; ch <= 2; ch++)
                for (int i = 0; i < times.length; i++)
                    csv.append("0,").append(ch).append(",0,").append(ch).append(",").append(i).append(",").append(times[i]).append(":00.000,")
                        .append(stn * 40 + 20 + overLimit[i]).append(",").append(classAxles[i][1]).append(",").append(classAxles[i][0])
                        .append(",0,0,0,0,5,0,0,0,").append(2.5 + i / 10.0).append("\n");
            Files.writeString(new File(dir, "v" + stn + ".csv").toPath(), csv);
            lines.add("adddata vehiclecsv,0080" + stn + "," + new File(dir, "v" + stn + ".csv"));
        }
        // The last two fields give year 2024, contract 5001 and TIS data request 7123. These name
        // the package folder and its files.
        lines.addAll(List.of("addsitegroup P8,Two counts,00801 00802,2024,5001,7123",
            "addsurvey P8,3101,00801,class,60,2024-03-04 21:00,2024-03-06 02:00,Tube moved",
            "addsurvey P8,3102,00802,class,60,2024-03-04 21:00,2024-03-06 02:00,",
            "bindsurveyphoto tsdl://p.jpg,7123,3101,1,S,A,1"));
        // The photo must exist before the script binds it.
        ExifJpeg.write(new File(dir, "p.jpg"), -37.64, 145.12, "2024:03:05 09:30:00");
        String out = ElnoRelFeatureTest.run(s[0], dir, lines.toArray(new String[0]));
        // Any setup error would leave later assertions reading a partial project, so setup stops
        // here.
        assertFalse(out.contains("error"), out);
        return s[0];
    }

    static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath());
    }

    @Test
    void submittalWritesThePackageAndItsZips() throws Exception {
        WimnetServiceImpl s = project(dir);
        // The three output switches add the Metrocount, class-mix and speed-hour files to the
        // package.
        String out = ElnoRelFeatureTest.run(s, dir, "action vrsurveysubmittal,projectid=P8,output_mcvbv=true,output_classmix=true,output_speedhour=true");
        assertTrue(out.contains("action: TIS_DATA_REQUEST_7123_JOB_5001_IND.zip"), out);
        File pkg = new File(dir, "templates/vrsubmittal/5001");
        List<String> names = new ArrayList<>(Arrays.asList(pkg.list()));
        names.sort(null);
        assertEquals(List.of("5001_00801_0001_F60.CSV", "5001_00801_0002_F60.CSV", "5001_00802_0001_F60.CSV", "5001_00802_0002_F60.CSV",
            "GPS_IND_D7123.CSV", "IMAGE_D7123_X3101_L1_S-A001.JPG", "IMAGE_IND_D7123.ZIP", "IND_D7123_X3101.CSV", "IND_D7123_X3102.CSV",
            "MC_V4_5001_00801.txt", "MC_V4_5001_00802.txt", "NOTES_IND_D7123.CSV",
            "SPEEDCLASS_5001_00801_East.html", "SPEEDCLASS_5001_00801_West.html", "SPEEDCLASS_5001_00802_North.html", "SPEEDCLASS_5001_00802_South.html",
            "SPEEDHOUR_5001_00801_East.html", "SPEEDHOUR_5001_00801_West.html", "SPEEDHOUR_5001_00802_North.html", "SPEEDHOUR_5001_00802_South.html",
            "SURVEY_IND_D7123.CSV", "TIS_DATA_REQUEST_7123_JOB_5001_IND.zip", "f60.css", "index.html", "photos.html", "qc_5001.csv",
            "relay_metadata.txt", "result.props", "summary.html"), names);
        // Only 5 March is a full day: 14 class rows and 12 speed rows, the bins 5 km/h wide from 40 (limit 60 - 20).
        List<String> f60 = lines(new File(pkg, "5001_00801_0001_F60.CSV"));
        // 27 lines are a header plus the 14 class rows and the 12 speed rows for 5 March.
        assertEquals(27, f60.size());
        assertEquals("00801,1,V,1,0,0,05-Mar-2024,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0", f60.get(1));
        // The 40 km/h vehicle at 00:30 counts in the 40-45 row under hour 0.
        assertEquals("00801,1,S,0,40,45,05-Mar-2024,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0", f60.get(16));
        // The 89.9 km/h vehicle at 17:45 counts in the 85-90 row under hour 17.
        assertEquals("00801,1,S,0,85,90,05-Mar-2024,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0", f60.get(25));
        // Both directions share the station's IND file; 12 vehicles, the second of a channel with its headway.
        List<String> ind = lines(new File(pkg, "IND_D7123_X3101.CSV"));
        // A header plus all 12 vehicles, including those on 4 and 6 March.
        assertEquals(13, ind.size());
        // Channel 1's second vehicle, at 00:30, has 2.6 and a headway of 9000 s, the 2.5 hours
        // since 22:00.
        assertEquals("IND,7123,3101,1,05/03/2024,00:30:00,14,1,40.0,2.6,9000.0,8999.7,2,2,1.00,,W", ind.get(2));
        // The survey's note "Tube moved" becomes an office comment stamped with the survey's end
        // time.
        assertEquals("NOTES,IND,7123,1,3101,2,0,06/03/2024 02:00:00,Office comment: Tube moved,4711", lines(new File(pkg, "NOTES_IND_D7123.CSV")).get(2));
        assertEquals(5, lines(new File(pkg, "NOTES_IND_D7123.CSV")).size());
        // Both directions append to one Metrocount file under one header.
        assertEquals(13, lines(new File(pkg, "MC_V4_5001_00801.txt")).size());
        assertEquals("SURVEY,IND,7123,3102,2,0,100,1,0,N/A,4711,Traffic Server Build 176900,1", lines(new File(pkg, "SURVEY_IND_D7123.CSV")).get(4));
        try (ZipFile traffic = new ZipFile(new File(pkg, "TIS_DATA_REQUEST_7123_JOB_5001_IND.zip"));
             ZipFile photos = new ZipFile(new File(pkg, "IMAGE_IND_D7123.ZIP"))) {
            // The traffic zip holds 26 entries, with the HTML under html/, beside the CSVs.
            assertEquals(26, traffic.size());
            assertTrue(traffic.getEntry("html/index.html") != null && traffic.getEntry("IND_D7123_X3102.CSV") != null);
            // The photo zip starts with the one bound image.
            assertEquals("IMAGE_D7123_X3101_L1_S-A001.JPG", photos.entries().nextElement().getName());
        }
    }

    @Test
    void failedValidationUnderEachTreatment() throws Exception {
        WimnetServiceImpl s = project(dir);
        // No TIS data request number (not tied to a station), and two surveys for 00802.
        String out = ElnoRelFeatureTest.run(s, dir, "addsitegroup P8B,No request,00801 00802,2024,5002", "addsurvey P8B,3201,00801",
            "addsurvey P8B,3202,00802", "addsurvey P8B,3203,00802", "addsitegroup P8C,No request,00801 00802,2024,5003",
            "addsurvey P8C,3301,00801", "addsurvey P8C,3302,00802", "addsurvey P8C,3303,00802",
            "addsitegroup P8D,No request,00801 00802,2024,5004", "addsurvey P8D,3401,00801",
            "action vrsurveysubmittal,projectid=P8B,qc_treatmentoferrors=explode",
            "action vrsurveysubmittal,projectid=P8B,qc_treatmentoferrors=filterstations",
            "action vrsurveysubmittal,projectid=P8C,qc_treatmentoferrors=ignoreall,output_partialdays=on",
            "action vrsurveysubmittal,projectid=P8D,qc_treatmentoferrors=ignoreall");
        // explode stops the build and lists both errors, then the stations that passed.
        assertTrue(out.contains("error: java.lang.Exception: There were 2 errors found in the data preventing a submittal:<br />"
            + "1) TIS Data Request Number not set<br />2) 2 survey records found - only 1 expected: Station 00802<br />"
            + "<hr />1 stations passed<br />00801<br />"), out);
        // filterstations builds the package from 00801 alone. The unset request number shows as
        // 9999.
        assertTrue(out.contains("action: TIS_DATA_REQUEST_9999_JOB_5002_IND.zip"), out);
        assertEquals(List.of("5002_00801_0001_F60.CSV", "5002_00801_0002_F60.CSV"),
            Arrays.stream(new File(dir, "templates/vrsubmittal/5002").list()).filter(n -> n.endsWith("F60.CSV")).sorted().toList());
        assertTrue(out.contains("action: TIS_DATA_REQUEST_9999_JOB_5003_IND.zip"), out);
        // ignoreall keeps 00802 with its first survey; partial days add 4 and 6 March.
        List<String> f60 = lines(new File(dir, "templates/vrsubmittal/5003/5003_00802_0002_F60.CSV"));
        // Partial days add 4 and 6 March: 1 header + 3 days * (14 + 12) rows = 79.
        assertEquals(79, f60.size());
        assertTrue(f60.get(1).startsWith("00802,2,V,1,0,0,04-Mar-2024,") && f60.get(78).contains("06-Mar-2024"));
        // The kept survey is 3302, the first one added for 00802.
        assertTrue(new File(dir, "templates/vrsubmittal/5003/IND_D9999_X3302.CSV").exists());
        // ignoreall with no survey for 00802: the package holds 00801 alone.
        assertTrue(out.contains("action: TIS_DATA_REQUEST_9999_JOB_5004_IND.zip"), out);
        assertTrue(new File(dir, "templates/vrsubmittal/5004/IND_D9999_X3401.CSV").exists());
    }
}
