/*
 * Runs the monthly TIS continuous submittal action end to end and checks what it leaves under
 * templatedir/vrtissubmittal. The host helper writes a station sheet and two vehicle CSVs into the
 * temp folder, imports them with commands, and groups both stations as CCS9. The first two tests
 * run the action through ElnoRelFeatureTest.run and read back the BCSV and text files,
 * lastrun.properties, the month zip, the error file and the time filter marks. The other two call
 * the station binding enum and the submittal's folder helpers directly, with no action run.
 */
package gov.elnorel.traffic.submittal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vaultagemedia.apputils.CopyUtils;
import com.wellalin.traffic.Configuration;
import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.actions.pau.HostCommands;
import com.wellalin.traffic.common.TimeFilterGroupLevel;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.RawTrafficDataHeader;
import gov.elnorel.tis.TIS_StationRec;
import gov.elnorel.traffic.CustomizationDriver;
import gov.elnorel.traffic.ElnoRelFeature;
import gov.elnorel.traffic.ElnoRelFeatureTest;
import gov.elnorel.traffic.submittal._ElnoRelTISContinuousSubmittal.TISStationBindingEnum;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class _ElnoRelTISContinuousSubmittalTest {

    /**
     * JUnit gives each test its own folder here, so no files are shared between tests.
     */
    @TempDir
    File dir;

    /**
     * A host with the driver and feature, two stations of group CCS9 ("TIS continuous"): 00911 (100 km/h,
     * channel 1 west, 2 east) and 00912 (80 km/h, channel 1 south), and four vehicles in March 2024.
     */
    public static WimnetServiceImpl host(File dir) throws Exception {
        Properties p = new Properties();
        // Every folder the configuration needs lies inside the temp folder, so output such as
        // templatedir/vrtissubmittal lands where the tests look for it.
        for (String k : new String[] {"templatedir", "tempdir", "reportcachedir", "outbox"}) p.setProperty(k, new File(dir, k).getPath());
        WimnetServiceImpl s = new WimnetServiceImpl(new Configuration(p));
        s.registerPAUFactory(new HostCommands());
        // Output printed while the driver and feature load is thrown away.
        PrintStream none = new PrintStream(OutputStream.nullOutputStream());
        s.loadCustomizationDriver(CustomizationDriver.class.getName(), none);
        s.loadFeature(ElnoRelFeature.class.getName(), none);
        // The tab-separated tail shared by both rows of station 911; its 100 is the speed the
        // javadoc gives the station, and 912's row has 80 in that column.
        String road = "\tx\tx\tCALDER FWY N OF KEILOR PARK DR\t14 C7\t100\t";
        // Station 911 gets two rows, channels 1 and 2, and station 912 gets one row, channel 1.
        Files.writeString(new File(dir, "st.txt").toPath(), "911\tA\t1" + road + "3\n911\tB\t2" + road + "100\t7\n"
            + "912\tA\t1\tx\tx\tRING RD S OF SYDNEY RD\t7 E10\t80\t1\n");
        // DIRTO is 7 for 911 channel 1, 3 for channel 2 and 5 for 912; these are the same values
        // as the position directions in the binding test below.
        String head = "LOCID,CHANNELID,DIRTO,LANE,VEHID,DATE,TIME,SPEED,NAXLES,VEHCLASS,VEHCLASS2,GVM,TARE,LEGAL,LENGTH\n";
        // Vehicle 1 is on 4 March at 07:15, 95 km/h and 9.5 m. Vehicle 2 is on channel 2 on 4
        // March at 00:40, 150 km/h and 36 m. Vehicle 3 on 5 March makes a second day of output for
        // 00911.
        Files.writeString(new File(dir, "911.csv").toPath(), head + "0,1,7,1,1,20240304,07:15:00.000,95,2,0,0,0,0,0,9.5\n"
            + "0,2,3,1,2,20240304,00:40:00.000,150,9,0,0,0,0,0,36\n0,1,7,1,3,20240305,12:00:00.000,75,2,0,0,0,0,0,4.2\n");
        Files.writeString(new File(dir, "912.csv").toPath(), head + "0,1,5,1,4,20240304,08:00:00.000,81,5,0,0,0,0,0,19\n");
        // Stations must be added before adddata attaches CSVs by client IDs 00911 and 00912, and
        // the group is built from those IDs last.
        ElnoRelFeatureTest.run(s, dir, "addstations org.elnorel.wimnet.SurveyContractLocationSpecificationSheet," + dir + "/st.txt",
            "adddata vehiclecsv,00911," + dir + "/911.csv", "adddata vehiclecsv,00912," + dir + "/912.csv",
            "addsitegroup CCS9,TIS continuous,00911 00912");
        return s;
    }

    /** The 24 hourly counts of a BCSV line with one vehicle in the hour. */
    public static String hours(int hour) {
        List<String> v = new ArrayList<>();
        for (int h = 0; h < 24; h++) v.add(h == hour ? "1" : "0");
        return String.join(",", v);
    }

    @Test
    void monthOfAGroupGivesBcsvGeoCountsLastRunAndZip() throws Exception {
        WimnetServiceImpl s = host(dir);
        File home = new File(dir, "templatedir/vrtissubmittal");
        // For a group that doesn't exist the output reports a NullPointerException, yet
        // lastrun.properties still records the requested group name.
        String out = ElnoRelFeatureTest.run(s, dir, "action vrtissubmittal,year=2024,month=2,groupname=NOSUCH");
        assertTrue(out.contains("error: java.lang.NullPointerException"), out);
        assertEquals("NOSUCH", CopyUtils.loadProperties(new File(home, "lastrun.properties")).getProperty("group.name"));

        // The time filter group tisdone is created before the action names it in output_tfgroupid.
        // month=2 is zero-based: it produces the 2024_03 zip and time.month 3.
        out = ElnoRelFeatureTest.run(s, dir, "addtimefilter tisdone,Days sent", "action vrtissubmittal,year=2024,month=2,groupname=CCS9,"
            + "output_sidlid=true,output_indveh=true,output_maxspeed=90,output_tfgroupid=tisdone");
        assertTrue(out.contains("action: 2024_03.zip"), out);
        List<String> bcsv = Files.readAllLines(new File(home, "2024/3/00911/24030500911Start20240304at0000_52.BCSV").toPath());
        // One header line plus, for each of the 2 channels, a row for each of 5 length bins times
        // 12 speed bins: 1 + 2 × 60 = 121.
        assertEquals(1 + 2 * 5 * 12, bcsv.size());
        // Capped at 90 km/h, speed bins start at 70: 95 km/h is bin 6, 150 the last; 9.5 m is length bin 2, 36 m the last.
        assertTrue(bcsv.contains("911,1,C,2,6,90,4/03/2024 12:00:00 AM," + hours(7)));
        assertTrue(bcsv.contains("911,2,C,5,12,90,4/03/2024 12:00:00 AM," + hours(0)));
        // The station text file carries the capped limit, 90, not the station's 100.
        assertTrue(Files.readString(new File(home, "2024/3/00911/00911_20240304_0000.txt").toPath()).contains("SL c1.speedlimit,90"));

        // lastrun.properties now holds the second run's parameters, replacing the failed run's.
        Properties last = CopyUtils.loadProperties(new File(home, "lastrun.properties"));
        assertEquals("3", last.getProperty("time.month"));
        assertEquals("TIS continuous", last.getProperty("group.description"));
        assertEquals("true", last.getProperty("sidorlid"));
        assertEquals("90", last.getProperty("maxspeedlimit"));
        List<String> names = new ArrayList<>();
        // Zip entries come station by station and day by day, text before BCSV; 00912 has only 4
        // March.
        try (ZipFile zip = new ZipFile(new File(home, "2024_03.zip"))) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) names.add(e.nextElement().getName());
        }
        assertEquals(List.of("00911_20240304_0000.txt", "24030500911Start20240304at0000_52.BCSV", "00911_20240305_0000.txt",
            "24030600911Start20240305at0000_52.BCSV", "00912_20240304_0000.txt", "24030500912Start20240304at0000_52.BCSV"), names);
        // Exported days are marked in the filter group, so a second run finds nothing new.
        long day4 = TimeUtils.newCalendar(2024, 2, 4).getTimeInMillis();
        // Time filters are looked up by the station's internal id, not its client id.
        int id = s.getPs().getPsSite().getStationByClientId("00911").getId();
        // doFilter is false for 4 March because the run marked that day in tisdone.
        assertFalse(s.getPs().getPsTimeFilters().getByNameAndObjectId("tisdone", "" + id, TimeFilterGroupLevel.STATION).doFilter(day4));
    }

    @Test
    void defaultBindingIsTheLoggerIdAndAStationWithoutOneGetsAnErrorFile() throws Exception {
        WimnetServiceImpl s = host(dir);
        // Without output_sidlid the binding is loggerid, the default that fromID(null) returns
        // below.
        ElnoRelFeatureTest.run(s, dir, "action vrtissubmittal,year=2024,month=2,groupname=CCS9");
        // The error file is named year_month_station and sits in the one-based month folder 3.
        File err = new File(dir, "templatedir/vrtissubmittal/2024/3/2024_3_00912.err");
        assertTrue(Files.readString(err.toPath()).startsWith("java.lang.Exception: Station ID is null"));
    }

    @Test
    void nbtsAndNbltsComeFromClientIdsOrLrsIds() throws Exception {
        TrafficMonitoringStation st = new TrafficMonitoringStation(2);
        st.setClientID("00911");
        st.getPosition(0).setClientID("1");
        st.getPosition(0).setDirectionTo(7);
        st.getPosition(1).setClientID("2");
        st.getPosition(1).setDirectionTo(3);
        // LRS ids are keyed by direction, 7 and 3, matching the two positions' directionTo values.
        st.getLRS().setLRSId(7, "501");
        st.getLRS().setLRSId(3, "502");
        RawTrafficDataHeader h = new RawTrafficDataHeader();
        // "true" takes NBTS from the client id, so "00911" gives 911. Each position's client id
        // gives its NBLTS: position 1 with direction 7 is west and position 2 with direction 3 is
        // north-east.
        TISStationBindingEnum.fromID("true").create().setNBTS_NBLTS(st, h);
        TIS_StationRec rec = new TIS_StationRec("x", h);
        assertEquals(911, rec.getNBTS());
        assertEquals(1, rec.getNBLTS(ChannelDirEnum.w));
        assertEquals(2, rec.getNBLTS_NE());
        h = new RawTrafficDataHeader();
        // "tfm" leaves NBTS at 0 and takes NBLTS from the LRS ids, 501 and 502.
        TISStationBindingEnum.fromID("tfm").create().setNBTS_NBLTS(st, h);
        rec = new TIS_StationRec("x", h);
        assertEquals(0, rec.getNBTS());
        assertEquals(501, rec.getNBLTS_SW());
        assertEquals(502, rec.getNBLTS_NE());
        // A header that no binding touched gives NOT_SET, unlike the 0 that "tfm" leaves.
        assertEquals(TIS_StationRec.NOT_SET, new TIS_StationRec("x", new RawTrafficDataHeader()).getNBTS());
        assertEquals(TISStationBindingEnum.loggerid, TISStationBindingEnum.fromID(null));
        st.setClientID("hf_911");
        // The stationid binding parses the client id as a number, so "hf_911" throws.
        assertThrows(NumberFormatException.class, () -> TISStationBindingEnum.stationid.create().setNBTS_NBLTS(st, new RawTrafficDataHeader()));
    }

    @Test
    void monthFoldersAreOneBasedAndUnpaddedWhileZipNamesArePadded() throws Exception {
        new WimnetServiceImpl(new Configuration(new Properties()));
        _ElnoRelTISContinuousSubmittal sub = new _ElnoRelTISContinuousSubmittal(dir);
        File home = new File(dir, "vrtissubmittal");
        // Zip names pad the month to two digits, and both overloads give the same file.
        assertEquals(new File(home, "2024_03.zip"), sub.getMonthZip(2024, 3));
        assertEquals(new File(home, "2024_10.zip"), sub.getMonthZip("2024_10"));
        new File(home, "2024/10/00911").mkdirs();
        new File(home, "2024/9/00912").mkdirs();
        new File(home, "2024/notamonth").mkdirs();
        Files.writeString(new File(home, "2024/10/00911/a.BCSV").toPath(), "x");
        // Only numeric month folders are listed, in numeric order, so 10 comes after 9 and
        // notamonth is skipped.
        assertEquals(List.of(new File(home, "2024/3"), new File(home, "2024/9"), new File(home, "2024/10")), sub.getMonthDirs(2024));
        // Station IDs come from the folders of month 10 that hold files.
        assertEquals(List.of("00911"), sub.getStationIDsInMonth(2024, 10));
        Files.writeString(new File(home, "2024_10.zip").toPath(), "x");
        // deleteMonth takes a zero-based month, unlike getStationIDsInMonth: 9 removes folder 10
        // and the 2024_10 zip.
        assertEquals(2, sub.deleteMonth(2024, 9));
        assertFalse(new File(home, "2024/10").exists());
        assertFalse(new File(home, "2024_10.zip").exists());
    }
}
