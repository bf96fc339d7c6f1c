/*
 * Tests the CSV form of the speed and class report built from SpeedClassExcelInputs. inputs fills
 * some days with the same two vehicles plus one error. csv prints the report to a string and
 * splits it on CRLF, keeping a trailing empty element. row finds the first line with a prefix and
 * splits it, keeping empty fields. The tests check the seven-day block of hourly rows, padding
 * when there are fewer days, and counts in speed bins.
 */
package com.wellalin.traffic.thirdparty.taps;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.HumanActivityClock_WesternWorld;
import com.wellalin.traffic.common.TimeUtils;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

public class SpeedClassExcelPrinterTest {

    static final long HOUR = 3600_000L;

    /** From Monday 2024-03-04, each day a class 1 car at 07:00 (35 km/h) and a class 9 truck at 20:00 (95 km/h); one error. */
    static SpeedClassExcelInputs inputs(int days) throws Exception {
        SpeedClassExcelInputs in = new SpeedClassExcelInputs(new HumanActivityClock_WesternWorld());
        in.stationInfo.positiveDir = "Northbound";
        // Vehicles sit 7 and 20 hours after each parsed day start.
        long day0 = TimeUtils.simpleDateFormat("yyyy-MM-dd").parse("2024-03-04").getTime();
        for (int d = 0; d < days; d++) {
            in.addMotorized(true, day0 + (24 * d + 7) * HOUR, 35, 1);
            in.addMotorized(true, day0 + (24 * d + 20) * HOUR, 95, 9);
        }
        // One error with value 300, placed in the first day's 07:00 hour.
        in.addError(true, day0 + 7 * HOUR, 300);
        return in;
    }

    static List<String> csv(SpeedClassExcelPrinter p, SpeedClassExcelInputs in) throws Exception {
        StringWriter w = new StringWriter();
        p.printCSV(new PrintWriter(w), in);
        // The -1 limit keeps trailing empty strings, so the blank line after a block stays at a
        // fixed index.
        return Arrays.asList(w.toString().split("\r\n", -1));
    }

    static String[] row(List<String> lines, String start) {
        return lines.stream().filter(l -> l.startsWith(start)).findFirst().orElseThrow().split(",", -1);
    }

    @Test
    void eachDirectionBlockHoldsSevenDaysOfHoursPaddedWhenShorter() throws Exception {
        List<String> nine = csv(new SpeedClassExcelPrinter(), inputs(9));
        assertEquals("7", row(nine, "Description")[4]);                  // No of Days
        // c is the index of the combined-directions summary; the column header follows at c + 1
        // and hourly rows start at c + 2.
        int c = nine.indexOf(nine.stream().filter(l -> l.startsWith("Combined Dirns,")).findFirst().orElseThrow());
        // Nine days are given but only seven are counted, so class 1 totals 7.
        assertEquals("7", nine.get(c).split(",")[2]);                     // C01 over the seven days
        assertTrue(nine.get(c + 2).startsWith("2024/03/04,0,"));
        // 7 days * 24 hours = 168 rows, from the first day's hour 0 to the seventh day's hour 23,
        // followed by a blank line.
        assertTrue(nine.get(c + 2 + 167).startsWith("2024/03/10,23,"));
        assertEquals("", nine.get(c + 2 + 168));
        assertEquals(2, nine.stream().filter(l -> l.startsWith("Date,Hour,")).count());   // no negative direction block
        // The Northbound block also starts its hourly rows two lines after its summary.
        assertTrue(nine.get(nine.indexOf(String.join(",", row(nine, "Northbound,"))) + 2).startsWith("2024/03/04,0,"));

        List<String> two = csv(new SpeedClassExcelPrinter(), inputs(2));
        c = two.indexOf(two.stream().filter(l -> l.startsWith("Combined Dirns,")).findFirst().orElseThrow());
        // Two days fill 48 rows, and rows 48 to 167 are padding made only of empty fields.
        assertTrue(two.get(c + 2 + 47).startsWith("2024/03/05,23,"));
        assertEquals(",,,,,,,,,,", two.get(c + 2 + 48));                 // padding rows up to seven days
        assertEquals(",,,,,,,,,,", two.get(c + 2 + 167));
        assertEquals("", two.get(c + 2 + 168));
    }

    @Test
    void countsSpeedsInBinsOfTheChosenLengthAndErrorsAsClass13() throws Exception {
        SpeedClassExcelPrinter p = new SpeedClassExcelPrinter();
        // With 20 km/h bins, 35 falls in 20to40 (bin 1) and 95 in 80to100 (bin 4).
        p.options.SPEED_BIN = 20;
        List<String> lines = csv(p, inputs(1));
        List<String> header = Arrays.asList(row(lines, "Date,Hour,"));
        String[] h7 = row(lines, "2024/03/04,7,");
        // Bin k sits at column 31 + k, and its percentage sits 30 columns further on.
        assertEquals("S20to40", header.get(31 + 1));
        assertEquals("1", h7[31 + 1]);
        assertEquals("100.00", h7[31 + 30 + 1]);                          // share of the hour's speeds in the bin
        // Class columns start at index 2, so C13 is at 2 + 12. The error counts as class 13 and
        // also under Errors.
        assertEquals("1", h7[2 + 12]);                                    // C13
        assertEquals("1", h7[header.indexOf("Errors")]);
        assertEquals("1", h7[header.indexOf("Cars")]);
        String[] h20 = row(lines, "2024/03/04,20,");
        assertEquals("1", h20[31 + 4]);                                   // S80to100
        assertEquals("1", h20[header.indexOf("Artics")]);
        // With one vehicle in the hour, the 85th percentile is that vehicle's speed, 95.
        assertEquals("95.00", h20[header.indexOf("85th %ile")]);
    }
}
