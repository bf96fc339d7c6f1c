/*
 * Tests station file formats and vehicle decoders. These are the GPS export written and read back,
 * the counter sheet row, the GR69 text reader that builds a station from its file name and channel
 * lines, and the wind file decoder, which maps its columns onto vehicle fields. Every decoder is
 * driven the same way: set the site, set a receiver, then call doProduce with a path.
 */
package org.elnorel.wimnet;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StationFileAndDecoderTest {

    @TempDir
    File dir;

    /**
     * Writes text into the temp folder and returns the file.
     */
    private File text(String name, String content) throws Exception {
        File f = new File(dir, name);
        Files.writeString(f.toPath(), content);
        return f;
    }

    /**
     * A station with the given client id and location, whose positions get client ids 1, 2 and so
     * on.
     */
    private static TrafficMonitoringStation station(String id, int positions, double lat, double lng) {
        TrafficMonitoringStation s = new TrafficMonitoringStation(positions);
        s.setClientID(id);
        s.setLatLng(lat, lng);
        for (int i = 0; i < positions; i++) s.getPosition(i).setClientID(Integer.toString(i + 1));
        return s;
    }

    @Test
    void gpsWriterRowsReadBackAsOnePositionStations() throws Exception {
        StationList list = new StationList();
        list.add(station("00201", 2, -37.8136, 144.9631));
        list.add(station("00202", 0, -38.1, 144.35));
        File f = new File(dir, "out.gps");
        // Each position is written as its own row with a four-digit LOC and five-decimal
        // coordinates. A station with no positions still gets one row, with LOC 0000, so the two
        // stations make three rows.
        new GPSExportFormat().write(f, list, null, null);
        List<String> lines = Files.readAllLines(f.toPath());
        assertEquals("STAT,LOC,Latitude,Longitude,Date,Type,Supplier", lines.get(0));
        assertTrue(lines.get(1).matches("00201,0001,-37\\.81360,144\\.96310,\\d\\d-[A-Z][a-z]{2}-\\d{4},SC,N/A"), lines.get(1));
        assertTrue(lines.get(3).startsWith("00202,0000,-38.10000,144.35000,"), lines.get(3));
        // Reading back gives one station per STAT with a single position, whose client id is the
        // first row's LOC; the second 00201 row adds no position.
        StationList back = new GPSExportFormat().read(f, null);
        assertEquals(2, back.size());
        assertEquals(1, back.getSiteFromClientId("00201").size());
        assertEquals("0001", back.getSiteFromClientId("00201").getPosition(0).getClientID());
    }

    @Test
    void counterSheetRowAndANonNumericId() throws Exception {
        TrafficMonitoringStation s = station("00101", 1, 0, 0);
        s.setDescription("E OF WARRIGAL RD");
        s.setMapRef("Melway", "69 E4");
        SurveyContractLocationCounterSheet w = new SurveyContractLocationCounterSheet();
        // The station id is printed as an integer, so its leading zeros go. The description and
        // map ref are quoted.
        assertEquals("101,N,0,\"E OF WARRIGAL RD\",R,\"69 E4\",0,0,0,\"\"", w.toString(s));
        s.setDescription("E OF \"THE GAP\"");
        s.setMapRef("Melway", "69 E4,E5");
        // Quotes inside a field are doubled, and a comma in the map ref stays inside its quotes,
        // as in CSV.
        assertEquals("101,N,0,\"E OF \"\"THE GAP\"\"\",R,\"69 E4,E5\",0,0,0,\"\"", w.toString(s));
        // A client id that does not parse as an integer makes toString throw.
        assertThrows(NumberFormatException.class, () -> w.toString(station("hf_1", 1, 0, 0)));
    }

    /**
     * Runs a decoder over a file for a station and collects each produced object as a Vehicle.
     */
    private static List<Vehicle> produce(com.wellalin.traffic.filters.TrafficFileDecoder d, TrafficMonitoringStation s, File f) throws Exception {
        List<Vehicle> result = new ArrayList<>();
        d.setSite(s);
        d.setReceiver(o -> result.add((Vehicle) o));
        d.doProduce(f.getPath());
        return result;
    }

    /**
     * Header lines give a site, two CHANNEL lines and the column headings, then one record on
     * channel 2.
     */
    private static final String GR = "SITE = 9\nCHANNEL = 1,3\nCHANNEL = 2,7\nHEADINGS = DATE TIME CHANNEL CLASS LENGTH SPEED\n"
        + "2024-03-04 08:00:01 2 9 19.2 87\n";

    @Test
    void gr69FileNameGivesTheStationAndPositionIds() throws Exception {
        GR69VRTextReader r = new GR69VRTextReader();
        File f = text("123_1_2.txt", GR);
        // The name 123_1_2 gives station 123 and the client ids 1 and 2 of its two positions.
        TrafficMonitoringStation s = r.createStation(f);
        assertEquals("123", s.getClientID());
        assertEquals("2", s.getPosition(1).getClientID());
        assertEquals("West", s.getPosition(1).getDirection().toString());
        // The position id is set before producing, so the vehicle's location id shows that channel
        // 2 maps to position 1.
        s.getPosition(1).setId(42);
        Vehicle v = produce(r, s, f).get(0);
        assertEquals(42, v.getLocId());
        assertEquals(87, v.getSpeed());
        assertEquals(9, v.getVehicleClass());
        // Pads the station and both positions to five digits and ends the name in .9999.
        assertEquals("00123_00001_00002.9999", new InternalArcherFilename() {{ fromValues("123", "1", "2"); }}.toString());
        // One channel, or a name without STAT_LOC1_LOC2, is refused.
        assertThrows(Exception.class, () -> r.createStation(text("1_2_3.txt", "SITE = 9\nCHANNEL = 1,3\n")));
        assertThrows(Exception.class, () -> r.createStation(text("123-1-2.txt", GR)));
    }

    @Test
    void windRecordFieldsGoIntoVehicleFields() throws Exception {
        // After two header lines, each record is tab-separated: date, time with hundredths, then
        // five numbers.
        File f = text("wind.txt", "station\nDate\tTime\n04-Mar-2024\t08:00:00.50\t12\t15\t270\t18\t24\n");
        TrafficMonitoringStation s = station("00201", 1, 0, 0);
        s.getPosition(0).setId(7);
        Vehicle v = produce(new WindFileDecoder(), s, f).get(0);
        assertEquals(7, v.getLocId());
        // The day's start in epoch milliseconds, plus 8 hours, plus 500 ms from the .50 seconds.
        assertEquals(1709510400000L + 8 * 3600000L + 500, v.getTime());
        assertEquals(12, v.getSpeed());
        // The values after the speed are stored scaled: 15 and 270 divided by 1000 become axle
        // masses, 18 and 24 divided by 10 become a spacing and the length, and 18 is also the air
        // temperature.
        assertEquals(0.015, v.getAxle(0).getMass(), 1e-12);
        assertEquals(0.27, v.getAxle(1).getMass(), 1e-12);
        assertEquals(1.8, v.getAxle(1).getSpacing(), 1e-12);
        assertEquals(2.4, v.getLength(), 1e-12);
        assertEquals(18, v.getTemperatureAir());
        // A record with too few values makes the decoder throw instead of skipping the line.
        assertThrows(java.util.NoSuchElementException.class,
            () -> produce(new WindFileDecoder(), s, text("w.txt", "a\nb\n04-Mar-2024\t08:00:00.50\t12\n")));
    }
}
