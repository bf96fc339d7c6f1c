/*
 * Exports sample survey data with WhitehorseCommonExport into a label and value CSV named after
 * the path and month, then checks the computed averages in it. It also checks that a channel with
 * no direction stops the export, and how the report printer formats peak times.
 */
package gov.quavenor.vic.whitehorsecc.traffic;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.thirdparty.taps.TAPSExcelPrinterTest;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import geocounts.traffic.formats.StationLabelElementField;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WhitehorseCommonExportTest {

    @TempDir
    Path dir;

    @Test
    void writesTwentySixLabelValueRows() throws Exception {
        // Monday and Tuesday: cars at 07:10, 07:20 and 12:00, a truck (class 3) at 07:40, a bike at 07:50
        RawTrafficDataPlusFilename d = TAPSExcelPrinterTest.data("2024-03-04 07:10,1,1,50", "2024-03-04 07:20,2,1,60",
            "2024-03-04 07:40,1,3,70", "2024-03-04 07:50,1,14,20", "2024-03-04 12:00,2,1,40", "2024-03-05 07:10,1,1,50");
        // The dot in "High St." becomes a space in the file name, giving "High St  - ...".
        d.data.header.S.SL.addStationLabel(StationLabelElementField.pathname, "High St.");
        WhitehorseCommonExport e = new WhitehorseCommonExport();
        // The export is initialised before export is called.
        e.init(null);
        String name = e.export(d.fileName, d.data, dir.toFile(), true);
        assertEquals("High St  - Traffic Survey - March 2024.csv", name);
        List<String> rows = Files.readAllLines(dir.resolve(name));
        assertEquals(26, rows.size());
        // 5 motorised vehicles in 3 distinct hours: an eighth of a day
        assertEquals("Average Weekday Daily Volume (v),40", rows.get(0));
        assertEquals("Average Weekday AM Peak Time (v),7", rows.get(2));
        assertEquals("Average Weekday AM Peak Volume (v),4.0", rows.get(3));   // 07:00-08:00 of both days
        // One truck among 5 motorised vehicles gives 20.00 percent.
        assertEquals("Average Weekday % Heavy Vehicles,20.00", rows.get(12));
        assertEquals("Weekly Average Daily Volume (b),24", rows.get(14));
        assertThrows(IllegalStateException.class, () -> {   // a channel without direction stops the export
            d.data.header.S.getChannel(2).to1.setDir(geocounts.traffic.formats.ChannelDirEnum.undefined);
            e.export(d.fileName, d.data, dir.toFile(), true);
        });
        WhitehorseCSVExportRecord rec = new WhitehorseCSVExportRecord();
        // Peak times are hour and minute pairs, so {7, 15} prints as 07:15.
        rec.Ave_weekday.AM_peak_time = new int[] {7, 15};
        rec.Ave_weekly.PM_peak_time = new int[] {17, 0};
        String[] csv = WhitehorseCommonReportPrinter.toString(rec).split(",");
        // Times left unset print as 00:00, and {17, 0} prints as 17:00.
        assertEquals(List.of("07:15", "00:00", "00:00", "17:00"), List.of(csv[6], csv[8], csv[13], csv[15]));
    }
}
