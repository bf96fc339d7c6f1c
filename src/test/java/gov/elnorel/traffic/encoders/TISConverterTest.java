/*
 * Writes an input file, configures a TISConverter from switches such as "I=tirtl_csv O=vipercsv",
 * and runs aggregate for a station into an out folder. The returned count is 1 when a file was
 * converted and 0 when the input or output was refused. The tests check that TIRTL input takes the
 * station's client id and its positions' directions. A GeoCounts file keeps its own SI id. An
 * unknown output format is rejected at configure time.
 */
package gov.elnorel.traffic.encoders;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TISConverterTest {

    @TempDir
    Path dir;

    /**
     * Two TIRTL vehicles, on lanes 1 and 2, with no length. The site is T0141, not the station's
     * id.
     */
    private static final String TIRTL = "date,time,zone,tv_sec,tv_usec,site,lane,class,velocity,acceleration,wheelbase,centre,width,axle_count\r\n"
        + "2024-03-04,07:15:02.250,+00,1709536502,250000,T0141,1,1,92,,2.7,,,2\r\n"
        + "2024-03-04,07:15:09.000,+00,1709536509,0,T0141,2,3,84,,5.1,,,2\r\n";

    private static TrafficMonitoringStation station() {
        TrafficMonitoringStation s = new TrafficMonitoringStation(2);
        s.setClientID("00101");
        // Position 0 points west and position 1 east, so TIRTL lane 1 comes out westbound and lane
        // 2 eastbound.
        s.getPosition(0).setDirection(Compass.WEST());
        s.getPosition(1).setDirection(Compass.EAST());
        s.getPosition(1).setSpeed(80);
        return s;
    }

    private int run(String switches, String name, String content) throws Exception {
        return run(station(), switches, name, content);
    }

    private int run(TrafficMonitoringStation station, String switches, String name, String content) throws Exception {
        File in = dir.resolve(name).toFile();
        Files.writeString(in.toPath(), content);
        TISConverter c = new TISConverter();
        c.configure(switches);
        // Returns the converted-file count, with progress going to a plain meter counter.
        return c.aggregate(station, in, dir.resolve("out").toFile(), new WimnetProgressMeter.MeterCounter());
    }

    @Test
    void tirtlCsvToViperTakesTheStationsIdAndDirections() throws Exception {
        assertEquals(1, run("I=tirtl_csv O=vipercsv", "T0141-vehicle-2024-03-04.csv", TIRTL));
        List<String> lines = Files.readAllLines(dir.resolve("out/ViperWim_Site_00101_20240304.txt"));
        assertEquals(4, lines.size());
        // The site id T0141 is replaced by 00101 in the output name.
        assertTrue(lines.get(2).startsWith("2024-03-04,07:15:02.250,Lane 0,Westbound,92.0,1,"));
        assertTrue(lines.get(3).startsWith("2024-03-04,07:15:09.000,Lane 0,Eastbound,84.0,3,"));
        // An intermediate GeoCounts file is kept under out/gc, named after the station and the
        // first vehicle's minute.
        assertTrue(Files.exists(dir.resolve("out/gc/00101_20240304_0715.txt")));   // renamed to the station
    }

    /** A station read without directions (the GPS CSV reader, say): its channels stay undefined. */
    @Test
    void positionsWithoutADirection() throws Exception {
        TrafficMonitoringStation s = new TrafficMonitoringStation(2);
        s.setClientID("00101");
        assertEquals(1, run(s, "I=tirtl_csv O=vipercsv", "T0141-vehicle-2024-03-04.csv", TIRTL));
        List<String> lines = Files.readAllLines(dir.resolve("out/ViperWim_Site_00101_20240304.txt"));
        // With no directions set, the lane still maps but the direction prints as Unknown.
        assertTrue(lines.get(2).startsWith("2024-03-04,07:15:02.250,Lane 0,Unknown,92.0,1,"), lines.get(2));
    }

    @Test
    void inputAndOutputSwitches() throws Exception {
        // Without I, no input format is chosen, so nothing converts.
        assertEquals(0, run("", "T0141-vehicle-2024-03-04.csv", TIRTL));                 // I defaults to none
        // GR660 needs lengths, which TIRTL input lacks.
        assertEquals(0, run("I=tirtl_csv O=tisgr660", "T0141-vehicle-2024-03-04.csv", TIRTL)); // no lengths
        assertEquals(0, run("I=geocounts O=tirtlcsv", "T0141-vehicle-2024-03-04.csv", TIRTL)); // not GeoCounts
        assertThrows(IllegalArgumentException.class, () -> new TISConverter().configure("I=tirtl_csv O=nosuch"));
        // A one-vehicle GeoCounts file with its own site 00201 and channel 1 on lane 1.
        String gc = "SI 00201\nSR 2024/03/04,09:00:00.000,2024/03/04,10:00:00.000\nSC 1,1,n,s\nVV speed,vclass,naxles\nV;2024/03/04,09:00:01.000,1;98,1,2\n";
        assertEquals(1, run("I=geocounts O=tirtlcsv", "00201_20240304_0900.txt", gc));
        // Here the site and the file name come from the file's SI line (00201), not from the
        // station (00101). tv_sec 1709542801 is 09:00:01 UTC.
        assertEquals("2024-03-04,09:00:01.000,+00,1709542801,0,00201,1,1,98,,,,,2",
            Files.readAllLines(dir.resolve("out/00201-vehicle-2024-03-04.csv")).get(1));
    }
}
