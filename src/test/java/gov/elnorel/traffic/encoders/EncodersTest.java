/*
 * Checks each single-file encoder against one built-in day of station W1 holding three vehicles.
 * data() fills a RawTrafficData and its RawTrafficDataFilename. export() then runs an encoder
 * through init, canExport, setFilters and export, in that order, and reads the file back. The
 * WimnetCSV, Viper, TIRTL and GR660 tests check the file name, the header and the vehicle lines.
 * The GR660 tests also check week-based naming, speed bins built from the limit, and refusal when
 * the data has no length field.
 */
package gov.elnorel.traffic.encoders;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.TimeUtils;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.ChannelLaneData;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.StationLabelElementField;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleRec;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncodersTest {

    @TempDir
    Path dir;

    /** Station W1 on 2024-03-04: channel 1 northbound (limit 100), channel 2 southbound; three vehicles. */
    static RawTrafficData data(RawTrafficDataFilename fn) throws Exception {
        RawTrafficData d = new RawTrafficData();
        // Declares the vehicle fields, so records carry speed, class, axles and length. GR660
        // needs the length field.
        for (VehicleFieldsEnum f : new VehicleFieldsEnum[] {VehicleFieldsEnum.speed, VehicleFieldsEnum.vclass, VehicleFieldsEnum.naxles, VehicleFieldsEnum.length})
            d.header.VV.addField(f);
        d.header.S.addChannel(1).to1.setDir(ChannelDirEnum.n);
        d.header.S.addChannel(2).to1.setDir(ChannelDirEnum.s);
        // Only channel 1 gets a lane code, so channel 2 prints as "Lane 0" in the Viper output.
        d.header.S.getChannel(1).to1.lane = ChannelLaneData.fromCode(1);
        d.header.S.SL.addChannelLabel(1, StationLabelElementField.speedlimit, "100");
        d.header.S.SL.addStationLabel(StationLabelElementField.pathname, "HIGH ST");
        long t = TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-04 08:00").getTime();
        // Each row is channel, offset in ms from 08:00, speed km/h, class and length m. The third
        // vehicle, at 61500 ms, is 08:01:01.500.
        Object[][] vehicles = {{1, 0L, 95.0, 1, 4.5}, {2, 30000L, 79.0, 3, 9.0}, {1, 61500L, 131.0, 10, 25.0}};
        for (Object[] v : vehicles) {
            VehicleRec r = d.header.VV.create((int) v[0], t + (long) v[1]);
            r.speedKph = (double) v[2];
            r.setTCValue((int) v[3]);
            r.lengthMeters = (double) v[4];
            r.naxles = 2;
            d.addObservation(r);
        }
        // The survey range covers one day from 08:00. The GR660 name takes its week from this
        // start.
        d.header.S.SR.set(t, t + TimeUtils.MSEC_IN_DAY);
        fn.setStationID("W1");
        fn.setStartDate(TimeUtils.newCalendar(t));
        return d;
    }

    private List<String> export(com.wellalin.traffic.common.GCExportSingleImpl e, String expectedName) throws Exception {
        RawTrafficDataFilename fn = new RawTrafficDataFilename();
        RawTrafficData d = data(fn);
        e.init(null);
        assertTrue(e.canExport(fn, d.header));
        e.setFilters(null, null);
        // The encoder returns the name it wrote in the given folder, which the test then reads.
        assertEquals(expectedName, e.export(fn, d, dir.toFile(), true));
        return Files.readAllLines(dir.resolve(expectedName));
    }

    @Test
    void wimnetCSVWritesAHeaderThenAVehicleALine() throws Exception {
        List<String> lines = export(new WimnetCSVEncoder(), "wimnetexport_W1_20240304.csv");
        // A header plus one line per vehicle, three in all.
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).startsWith("LOCID,CHANNELID,DIRTO,LANE,VEHID,DATE,TIME,SPEED"));
        assertTrue(lines.get(2).startsWith("0,2,0,0,0,20240304,08:00:30.000,79.000,2,"), lines.get(2));
    }

    @Test
    void viperLabelsLanesAndDirections() throws Exception {
        List<String> lines = export(new ViperCSVEncoder(), "ViperWim_Site_W1_20240304.txt");
        assertEquals("SITE,W1,", lines.get(0));
        // The first vehicle: speed with one decimal, length with two, and channel 1's lane and
        // northbound direction.
        assertEquals("2024-03-04,08:00:00.000,Lane 1,Northbound,95.0,1,4.50,2,0.00,0.00,0.00,0.00,0.00", lines.get(2));
        assertTrue(lines.get(3).startsWith("2024-03-04,08:00:30.000,Lane 0,Southbound,79.0,3,9.00,"));
    }

    @Test
    void tirtlWritesFourteenColumnsWithCRLF() throws Exception {
        RawTrafficDataFilename fn = new RawTrafficDataFilename();
        RawTrafficData d = data(fn);
        assertEquals("W1-vehicle-2024-03-04.csv", new TISTirtlEncoder().export(fn, d, dir.toFile(), true));
        String text = Files.readString(dir.resolve("W1-vehicle-2024-03-04.csv"));
        // Lines end in CRLF, so the text is split on that pair. There are four lines: a header and
        // three vehicles.
        String[] lines = text.split("\r\n");
        assertEquals(4, lines.length);
        assertEquals(14, lines[0].split(",").length);
        // tv_sec 1709539261 is 08:01:01 UTC on 4 March, and the .500 goes to tv_usec as 500000, so
        // the parsed times are UTC.
        assertEquals("2024-03-04,08:01:01.500,+00,1709539261,500000,W1,1,10,131,,,,,2", lines[3]);
    }

    @Test
    void gr660WritesHeaderChannelsAndBinnedVehicles() throws Exception {
        // 4 March 2024 falls in ISO week 10, hence 2024W10.
        List<String> lines = export(new TISGR660Encoder(), "W1_2024W10IN.txt");
        assertTrue(lines.contains("SITE = W1"));
        assertTrue(lines.contains("LOCATION = HIGH ST"));
        assertTrue(lines.contains("STARTREC = 08:00 04/03/24"));   // Australian day/month
        assertTrue(lines.contains("CHANNEL = 2,5"));
        // class, length, speed, then RSMAM length class and speed bin (limit 100: 80, 85 ... 130, 255)
        assertEquals("2024-03-04 08:00:00 1 1 4.50 95.0 1 4", lines.get(lines.size() - 3));
        assertEquals("2024-03-04 08:00:30 2 3 9.00 79.0 2 0", lines.get(lines.size() - 2));
        // 131 reaches every edge from 80 to 130, giving 11.
        assertEquals("2024-03-04 08:01:01 1 10 25.00 131.0 4 11", lines.get(lines.size() - 1));
    }

    @Test
    void gr660NamesLateDecemberByTheYearOfItsWeek() throws Exception {
        RawTrafficDataFilename fn = new RawTrafficDataFilename();
        RawTrafficData d = data(fn);
        // Month 11 is December, counted from zero. 30 December 2024 is the Monday of ISO week 1 of
        // 2025.
        long dec30 = TimeUtils.newCalendar(2024, 11, 30).getTimeInMillis();
        d.header.S.SR.set(dec30, dec30 + TimeUtils.MSEC_IN_DAY);
        assertEquals("W1_2025W01IN.txt", new TISGR660Encoder().export(fn, d, dir.toFile(), true));
    }

    @Test
    void gr660SpeedBinsFromTheLimitAndOnlyDataWithLength() throws Exception {
        // With a limit of 60, the edges start at 60 - 20 = 40, rise by 5 to 40 + 10 * 5 = 90 at
        // index 10, and end with 255.
        double[] bins = new TISGR660Encoder().createSpeedBinsKph(60);
        assertEquals(40, bins[0]);
        assertEquals(90, bins[10]);
        assertEquals(255, bins[11]);
        RawTrafficDataFilename fn = new RawTrafficDataFilename();
        RawTrafficData d = data(fn);
        d.header.VV.removeField(VehicleFieldsEnum.length);
        // Removing the length field makes GR660 decline the data.
        assertFalse(new TISGR660Encoder().canExport(fn, d.header));
    }
}
