/*
 * Builds a one-channel raw dataset in memory and runs TIS_BCSV_Writer.convertAndWrite on it. The
 * tests check the output file name, CRLF line endings, the row count, and the row and hour each
 * vehicle lands in, by day, length bin and speed bin. They also check that, with no bins and no
 * recompute_TL_TS hook, the writer throws BinsNotDefinedException and leaves the directory empty.
 */
package gov.elnorel.tis;

import static gov.elnorel.traffic.submittal._ElnoRelTISContinuousSubmittalTest.hours;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.common.TimeUtils;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import geocounts.traffic.formats.SpeedLimit;
import geocounts.traffic.formats.StationLabelElementField;
import geocounts.traffic.formats.VehicleRec;
import gov.elnorel.traffic.Telemetry4BinClassifier;
import gov.elnorel.traffic.encoders.TISGR660Encoder;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TIS_BCSV_WriterTest {

    @TempDir
    File dir;

    /**
     * Shared by both tests; data() fills it, so each test calls data() exactly once before
     * converting.
     */
    private final RawTrafficDataPlusFilename d = new RawTrafficDataPlusFilename();

    private void vehicle(long minutesFrom28Feb, double kph, double meters) {
        // Times are midnight on 28 February 2024 plus the given minutes; the arguments (2024, 1,
        // 28) give 28 February here.
        VehicleRec v = d.data.header.VV.create(1, TimeUtils.newCalendar(2024, 1, 28).getTimeInMillis() + minutesFrom28Feb * 60000);
        v.speedKph = kph;
        v.lengthMeters = meters;
        d.data.addObservation(v);
    }

    /** One channel north at 60 km/h, NBTS 77 by label and no NBLTS, vehicles on 28 and 29 February 2024. */
    private SpeedLimit data() {
        d.fileName.setStationID("77");
        d.data.header.S.addChannel(1).to1.setDir(ChannelDirEnum.n);
        d.data.header.S.SL.addChannelLabel(1, StationLabelElementField.speedlimit, "60");
        d.data.header.S.SL.addOtherSystemStationLabel(TIS_StationRec.NBTS, 77);
        // The survey runs from 28 February to 1 March, so two days are written.
        d.data.header.S.SR.set(TimeUtils.newCalendar(2024, 1, 28).getTimeInMillis(), TimeUtils.newCalendar(2024, 2, 1).getTimeInMillis());
        // 23:59 on 28 February at 40 km/h and 13 m; 00:00 on 29 February at 39.9 km/h and 5.79 m;
        // 05:30 on 29 February at 95 km/h and 40 m.
        vehicle(23 * 60 + 59, 40, 13.0);
        vehicle(24 * 60, 39.9, 5.79);
        vehicle(24 * 60 + 330, 95, 40);
        return new SpeedLimit(d.data.header.S, d.data.header.F.FU);
    }

    @Test
    void eachVehicleCountsInTheHourAndBinsOfItsDay() throws Exception {
        TIS_BCSV_Writer w = new TIS_BCSV_Writer();
        // The hook fills the length bins from the Telemetry4BinClassifier cut-offs and the speed
        // bins from the nominal limit of 60. Without it, the second test shows the writer cannot
        // proceed.
        w.recompute_TL_TS = (raw, limit) -> {
            raw.header.T.TL.setFrom("vrtelem4bin", new Telemetry4BinClassifier().getCutoffLengthsIgnoreFirst());
            new TISGR660Encoder().createSpeedBinsKph(limit.getNominalLimitKph(), raw.header.T.TS);
        };
        File f = w.convertAndWrite(d, data(), null, dir);
        // Named by the day after the start (2024 is a leap year).
        assertEquals("24022977Start20240228at0000_52.BCSV", f.getName());
        String text = Files.readString(f.toPath());
        // Every line ends in CRLF: a count followed by a bare LF is rejected.
        assertTrue(text.endsWith("0\r\n") && !text.contains("0\n"));
        List<String> lines = text.lines().toList();
        // A header, then for each of 2 days 5 length bins times 12 speed bins. Rows run by length
        // bin, then speed bin, so 60 rows make a day.
        assertEquals(1 + 2 * 5 * 12, lines.size());
        // Speed bins start at 40 (limit - 20), 5 wide; a cut-off length (13 m) opens the next length bin.
        assertEquals("77,9999,C,3,1,60,28/02/2024 12:00:00 AM," + hours(23), lines.get(1 + 2 * 12));
        // Row 61 is the first of day two: 39.9 km/h falls in speed bin 1 with the 40 km/h vehicle,
        // and 5.79 m falls in length bin 1.
        assertEquals("77,9999,C,1,1,60,29/02/2024 12:00:00 AM," + hours(0), lines.get(1 + 60));
        // The last row is length bin 5 and speed bin 12: 40 m and 95 km/h, at hour 5.
        assertEquals("77,9999,C,5,12,60,29/02/2024 12:00:00 AM," + hours(5), lines.get(60 + 60));
        // Columns 7 to 30 are the 24 hourly counts; summed over all data rows they total 3, so
        // each vehicle is counted exactly once.
        assertEquals(3, lines.stream().skip(1).mapToInt(l -> List.of(l.split(",")).subList(7, 31).stream().mapToInt(Integer::parseInt).sum()).sum());
    }

    @Test
    void withoutBinsOrAHookToMakeThemNothingIsWritten() {
        SpeedLimit limit = data();
        assertThrows(TIS_BCSV_Writer.BinsNotDefinedException.class, () -> new TIS_BCSV_Writer().convertAndWrite(d, limit, null, dir));
        assertEquals(0, dir.list().length);
    }
}
