/*
 * Runs each traffic-file converter the way the host does and checks its output by reading it back.
 * A test writes input lines into the JUnit temporary directory with write. It then passes the file
 * to convert, which asserts canConvert before calling convert into an out subdirectory with the
 * converter's own default options and a continue predicate. load decodes the named result again.
 * The name convert returns is either a single TXT file or, for converters that split by station,
 * detector or link, a directory called split. Expected times are millisecond offsets from T0.
 */
package com.wellalin.geocounts.fileconverters;

import static org.junit.jupiter.api.Assertions.*;

import geocounts.SimpleContinuePredicate;
import geocounts.formats.io.RawTrafficDataFileTXTDecoder;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.EquipmentStationElementField;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.StationLabelElementField;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.VehicleTallyRec;
import gov.elnorel.tis.TIS_FileTypes;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each converter as the host runs it: canConvert, then convert; the files written load back. */
class GeoCountsConvertersTest {

    /**
     * JUnit builds a new test instance with a new directory for every test method, so the out
     * folder of one test never holds another test's files.
     */
    @TempDir
    Path dir;

    static final long T0 = 1709618400000L; // 2024-03-05 06:00 wall-clock

    /**
     * Writes each argument as one line, with Files.write adding the line separators, and returns
     * the file so tests can build their inputs inline.
     */
    File write(String name, String... lines) throws Exception {
        return Files.write(dir.resolve(name), Arrays.asList(lines)).toFile();
    }

    /**
     * Asserting canConvert first means a test fails there rather than calling convert on a file
     * the converter would refuse. The returned string is the output name relative to out, as load
     * expects.
     */
    String convert(AbstractTrafficFileConverter c, File input) throws Exception {
        assertTrue(c.canConvert(input));
        return c.convert(input, dir.resolve("out").toFile(), c.createOptions(), new SimpleContinuePredicate());
    }

    /**
     * The name may carry a subpath such as split/12_..., since resolve accepts relative paths.
     */
    RawTrafficData load(String name) throws Exception {
        return RawTrafficDataFileTXTDecoder.loadFromFile(dir.resolve("out").resolve(name).toFile(), true);
    }

    /**
     * Collects every observation in the order the data yields it; the null first argument is
     * passed through unchanged.
     */
    static List<VehicleRec> vehicles(RawTrafficData d) {
        List<VehicleRec> result = new ArrayList<>();
        d.observations(null, result::add);
        return result;
    }

    @Test
    void azureExportWIM() throws Exception {
        // The header is the field enum's names in declaration order, joined with commas, so
        // azureRow's indices must follow the same enum order.
        StringBuilder header = new StringBuilder();
        for (ElnoRelAzureExportWIMConverter.ElnoRelAzureExportWIMConverterFieldEnum f
            : ElnoRelAzureExportWIMConverter.ElnoRelAzureExportWIMConverterFieldEnum.values())
            header.append(header.length() > 0 ? "," : "").append(f);
        // Rows are out of time order: channel 2 at 06:10 and 06:25, channel 1 at 06:20:00.500,
        // then a row whose time is unparseable. The asserts below expect the output sorted by
        // time.
        File in = write("wim.csv", header.toString(), azureRow(2, "06:10:00.000"), azureRow(2, "06:25:00.123"),
            azureRow(1, "06:20:00.500"), azureRow(1, "bad"));
        // A file with the same header but a .txt name and no data rows is refused.
        assertFalse(new ElnoRelAzureExportWIMConverter().canConvert(write("wim.txt", header.toString())));

        String name = convert(new ElnoRelAzureExportWIMConverter(), in);
        // The name is the station field S77 plus the start; the 0600 part is the hour before the
        // first vehicle at 06:10.
        assertEquals("S77_20240305_0600.txt", name);
        RawTrafficData d = load(name);
        // line 2 gives the station and is a vehicle too; the unparseable row is skipped
        List<VehicleRec> v = vehicles(d);
        assertEquals(3, v.size());
        // 06:10 is 10 minutes after T0, so the time is T0 plus 10 * 60000 ms.
        assertEquals(T0 + 10 * 60000, v.get(0).getTime());
        // The 06:20:00.500 channel 1 row sorts between the two channel 2 rows and keeps its 500
        // ms.
        assertEquals(T0 + 20 * 60000 + 500, v.get(1).getTime());
        assertEquals(1, v.get(1).channelID);
        VehicleRec v2 = v.get(2);
        assertEquals(T0 + 25 * 60000 + 123, v2.getTime());
        assertEquals(2, v2.channelID);
        // Each value comes from azureRow. Field 15 holds the speed, 16 the class, 12 the axle
        // count and 7 the ESAL. Field 20 is the spacing of axle index 1, and field 8, "1-2",
        // becomes the groups array.
        assertEquals(88.5, v2.speedKph);
        assertEquals(9, v2.getTCValue());
        assertEquals(3, v2.naxles);
        assertEquals(1.25, v2.esal);
        assertEquals(3.2, v2.axles.get(1).aspaceMeters);
        assertArrayEquals(new int[] {1, 2}, v2.groups);
        assertEquals(ChannelDirEnum.n, d.header.S.getChannel(1).to1.getDir()); // from its only record
        assertEquals("S77", d.header.S.SI.get());
        // The start is T0, the whole hour, while the stop is the last vehicle's exact time.
        assertEquals(T0, d.header.S.SR.getStartTime());
        assertEquals(v2.getTime(), d.header.S.SR.getStopTime());
        // The input's name is recorded as the source of the output.
        assertEquals(List.of("wim.csv"), d.header.F.FV.sourceFilenames);
    }

    /**
     * Builds one CSV row with every field blank except those the test reads back.
     */
    static String azureRow(int channel, String time) {
        String[] f = new String[ElnoRelAzureExportWIMConverter.ElnoRelAzureExportWIMConverterFieldEnum.values().length];
        Arrays.fill(f, "");
        f[1] = "S77";
        f[3] = "1";
        f[4] = Integer.toString(channel);
        // For 06:25:00.123 this yields 06:25:00.1230000+10:00, with seven fractional digits and an
        // offset. Passing "bad" makes the timestamp unparseable, so that row is dropped.
        f[6] = "2024-03-05T" + time + "0000+10:00";
        f[7] = "1.25";
        f[8] = "1-2";
        f[12] = "3";
        f[15] = "88.5";
        f[16] = "9";
        f[19] = "0";
        f[20] = "3.2";
        f[21] = "1.3";
        return String.join(",", f);
    }

    @Test
    void tisIndividualVehicles() throws Exception {
        // Three IND vehicles. Column 7 holds 1, 1, 2, which come back as channelIDs 1, 1, 2, and
        // the last row at 17:40 sets the stop.
        File in = write("IND_DR1_X100.CSV", TIS_FileTypes.IND.getHeader("true"),
            "IND,R1,100,2,05/03/2024,06:25:00.123,3,1,62.5,3.1,0.0,0.0,2,2,0.5,SV,N",
            "IND,R1,100,2,05/03/2024,06:26:00,4,1,70.0,5.2,60.0,59.0,3,2,0.75,SV,N",
            "IND,R1,100,3,05/03/2024,17:40:00,1,2,55.0,2.6,0.0,0.0,2,2,1.0,SV,S");
        // The GPS, NOTES and SURVEY files share the IND_DR1 part of the input's name. Their values
        // show up in the output header, as the asserts at the end of this test check.
        write("GPS_IND_DR1.CSV", TIS_FileTypes.GPS.getHeader(null), "GPS,IND,R1,100,2,05/03/2024,-37.8125,144.5,DOT42,WGS84");
        write("NOTES_IND_DR1.CSV", TIS_FileTypes.NOTES.getHeader(null), "NOTES,IND,R1,1,100,2,,05/03/2024,Wet road,42");
        write("SURVEY_IND_DR1.CSV", TIS_FileTypes.SURVEY.getHeader(null), "SURVEY,IND,R1,100,2,3,60,1,0,TUBE,42,FW1.2,2");

        String name = convert(new ElnoRelINDConverter(), in);
        // The name is built from site 100 in the third column and the start hour.
        assertEquals("100_20240305_0600.txt", name);
        RawTrafficData d = load(name);
        List<VehicleRec> v = vehicles(d);
        assertEquals(3, v.size());
        assertEquals(T0 + 25 * 60000 + 123, v.get(0).getTime());
        VehicleRec v1 = v.get(1);
        assertEquals(1, v1.channelID);
        assertEquals(4, v1.getTCValue());
        assertEquals(70.0, v1.speedKph);
        assertEquals(5.2, v1.wheelbaseMeters);
        assertEquals(3, v1.naxles);
        assertEquals(2, v1.ngroups);
        // The row's 0.75 comes back as 75, so the quality value is scaled by 100.
        assertEquals(75, v1.otherClassifications.qc);
        assertEquals(2, v.get(2).channelID);
        // The stop is 12 hours after T0, at 18:00, which is later than the last vehicle at 17:40.
        assertEquals(T0 + 12 * 3600000L, d.header.S.SR.getStopTime());
        assertEquals(-37.8125, d.header.S.SG.point.latitude);
        assertEquals("Wet road", d.header.F.FE);
        assertEquals("42", d.header.S.SU);
        assertEquals("60", d.header.S.SL.getStationLabel(StationLabelElementField.speedlimit));
        assertEquals("TUBE", d.header.S.SE.getStationRec(EquipmentStationElementField.countertype));
        assertEquals("ElnoRelINDConverter", d.header.F.FV.producer);
    }

    @Test
    void tisManualCounts() throws Exception {
        // Three manual-count rows: leg 3 with classes 720 and 757, and leg 4 with class 730. Each
        // row carries 96 quarter-hour counts.
        File in = write("MC_DR2_X200.csv", TIS_FileTypes.MC.getHeader(null), mcRow(3, 720, 1), mcRow(3, 757, 2),
            mcRow(4, 730, 3));

        String name = convert(new ElnoRelMCConverter(), in);
        // Manual counts start at midnight, so the name ends in 0000.
        assertEquals("200_20240305_0000.txt", name);
        RawTrafficData d = load(name);
        // Two channels of 96 quarters each give 192 tallies; leg 3 maps to channel 1 and leg 4 to
        // channel 2.
        assertEquals(192, d.numberOfTallies());
        for (int ch = 1; ch <= 2; ch++) {
            List<VehicleTallyRec> t = d.tallies(ch);
            assertEquals(96, t.size());
            VehicleTallyRec q = t.get(25);
            // Quarter 25 starts 6 h 15 min after midnight: T0 less six hours, plus 25 * 15
            // minutes.
            assertEquals(T0 - 6 * 3600000L + 25 * 15 * 60000L, q.getTime());
            if (ch == 1) {
                // class 757 (bicycles) is counted by class but not as motorized
                assertEquals(25 % 7 + 1, q.trafficmonitoring.totalMotorized);
                // In quarter 25, class 720 (add 1) gives 25 % 7 + 1 = 5 in vehicle type 1, and
                // class 757 (add 2) gives 6 in type 15.
                assertEquals(25 % 7 + 1, q.countsVehType.getInt(1));
                assertEquals(25 % 7 + 2, q.countsVehType.getInt(15));
            } else {
                // Leg 4's class 730 row (add 3) gives 25 % 7 + 3 = 7 in type 3.
                assertEquals(25 % 7 + 3, q.countsVehType.getInt(3));
            }
        }
    }

    /**
     * A fixed prefix with site 200, the leg, the day and the class, then 96 counts where quarter i
     * holds i % 7 + add.
     */
    static String mcRow(int leg, int itm, int add) {
        StringBuilder sb = new StringBuilder("MC,R2,1,200," + leg + ",05/03/2024," + itm);
        for (int i = 0; i < 96; i++) sb.append(',').append(i % 7 + add);
        return sb.toString();
    }

    @Test
    void typicalDailyTrafficVolumeProfile() throws Exception {
        // Link ids are in the third column. The quoted "Main Rd, Town" keeps its comma inside one
        // field, so the link id must still be read as 1001.
        String a = "2019,N,1001,\"Main Rd, Town\",-37.1,145.1,-37.2,145.2,1,SCHOOL TERM/NORMAL,6:15:00,A,42";
        String b = "2019,S,1002,Side St,-37.3,145.3,-37.4,145.4,2,SCHOOL HOLIDAY,7:30:00,Ehis,17";
        String a2 = a.replace("6:15:00", "6:30:00");
        File in = write("2019.csv", a, b, a2);

        String name = convert(new TypicalDailyTrafficVolumeProfileConverter(), in);
        // The result is the split directory rather than a TXT file.
        assertEquals("split", name);
        Path split = dir.resolve("out").resolve(name);
        // the profile is split by link into CSV files of its lines, not into GeoCounts TXT
        assertEquals(List.of(a, a2), Files.readAllLines(split.resolve("1001.csv")));
        assertEquals(List.of(b), Files.readAllLines(split.resolve("1002.csv")));
    }

    @Test
    void vd20svoTo15MinuteTallies() throws Exception {
        // A header line, then detector 12 at 19:00, 19:05 and 19:20, and detector 13 at 19:10.
        File in = write("VD20SVO-2024-03-05.csv", "header",
            vd20("19:00:00", 12, 3, 250), vd20("19:05:00", 12, 2, 180), vd20("19:20:00", 12, 1, 70),
            vd20("19:10:00", 13, 4, 400));

        String name = convert(new VD20SVOConverter(), in);
        assertEquals("split", name);
        // times are 13 hours back, so 19:00 is 06:00
        RawTrafficData d12 = load("split/12_20240305_0000.txt");
        // Volumes add up in 15-minute tallies. 19:00 and 19:05 share the first quarter, 3 + 2 = 5,
        // and 19:20 falls in the next with 1; no tally is written for a quarter with no rows.
        List<VehicleTallyRec> t = d12.tallies(1);
        assertEquals(2, t.size());
        assertEquals(T0, t.get(0).getTime());
        assertEquals(5, t.get(0).trafficmonitoring.totalMotorized);
        assertEquals(5, t.get(0).countsVehType.getInt(1));
        assertEquals(1, t.get(1).trafficmonitoring.totalMotorized);
        // The output holds tallies only: no vehicles, and vehicle recording is off.
        assertEquals(0, d12.numberOfObservations());
        assertFalse(d12.header.VV.isRecording());
        RawTrafficData d13 = load("split/13_20240305_0000.txt");
        // Each detector gets its own file under split.
        assertEquals(4, d13.tallies(1).get(0).trafficmonitoring.totalMotorized);
    }

    /**
     * Every field is quoted, and obs appears twice with speedSum between; only the obs count is
     * asserted.
     */
    static String vd20(String time, int detector, int obs, int speedSum) {
        return "\"05/03/2024\",\"" + time + "\",\"" + detector + "\",\"5\",\"" + obs + "\",\"" + speedSum + "\",\""
            + obs + "\",\"1\",\"true\",\"false\",\"false\"";
    }

    /** C6: the vehicle CSV the host writes (as the exporter's mode 0 does) comes back as vehicles. */
    @Test
    void wimnetCSV() throws Exception {
        // A station with one logging position, built from 561 and 2, gives the writer's init a
        // station to describe.
        com.wellalin.traffic.common.TrafficMonitoringStation tms = new com.wellalin.traffic.common.TrafficMonitoringStation(0);
        com.wellalin.traffic.common.LoggingPosition lp = new com.wellalin.traffic.common.LoggingPosition(561, 2);
        lp.setDirectionTo(5);
        com.wellalin.traffic.common.LoggingPositionList lps = new com.wellalin.traffic.common.LoggingPositionList();
        lps._addPosition(lp);
        tms._addPositions(lps);
        File in = dir.resolve("561_2024.csv").toFile();
        try (java.io.PrintWriter pw = new java.io.PrintWriter(in)) {
            com.wellalin.traffic.filters.VehicleDelimitedWriter w = new com.wellalin.traffic.filters.VehicleDelimitedWriter();
            w.setAddress(pw);
            w.init(tms);
            for (int i = 0; i < 2; i++) {
                // Two vehicles one minute apart. The second, with i = 1, has class 1 + 2 = 3,
                // gross mass 3.0, three axles of mass 1.0 and spacing 2.5 on axle 1.
                com.wellalin.traffic.common.Vehicle v = new com.wellalin.traffic.common.Vehicle(2 + i);
                v.setLocId(561);
                v.setTime(T0 + i * 60000);
                v.setSpeed(80 + i);
                v.setVehicleClass(1 + 2 * i);
                v.setGrossMass(2.0 + i);
                for (int a = 0; a < 2 + i; a++) v.getAxle(a).setMass(1.0);
                v.getAxle(1).setSpacing(2.5);
                w.doFilter(v);
            }
        }
        String name = convert(new WimnetCSVConverter(), in);
        // No station id reaches the output, so the name uses UNKNOWN, and it ends in 0000.
        assertEquals("UNKNOWN_20240305_0000.txt", name);
        List<VehicleRec> v = vehicles(load(name));
        assertEquals(2, v.size());
        assertEquals(T0 + 60000, v.get(1).getTime());
        assertEquals(2, v.get(1).channelID);
        // Class 3 and mass 3.0 come from the second vehicle's setVehicleClass(3) and
        // setGrossMass(2.0 + 1).
        assertEquals(3, v.get(1).getTCValue());
        assertEquals(3.0, v.get(1).massTonnes);
        assertEquals(2.5, v.get(1).axles.get(1).aspaceMeters);
    }
}
