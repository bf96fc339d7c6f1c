/*
 * Feeds the shared test vehicles through SDFExportWriter's init, consume and close into a string.
 * It checks for one CRLF-ended line per vehicle and gives the full field layout for the third
 * vehicle.
 */
package org.elnorel.wimnet;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class SDFExportWriterTest {

    @Test
    void writesOneLinePerVehicle() throws Exception {
        StringWriter out = new StringWriter();
        SDFExportWriter w = new SDFExportWriter();
        w.setAddress(new PrintWriter(out));
        w.init(new TrafficMonitoringStation(1));
        for (Vehicle v : TestVehicles.vehicles()) w.consume(v);
        w.close();
        String[] lines = out.toString().split("\r\n");
        // Eight vehicles give eight lines, so no heading line is written.
        assertEquals(8, lines.length);
        // rigid 12: ESA (6.5/8.16)^4 + 2 (9.5/8.16)^4 = 4.08
        assertEquals("20240305,093000,125.0,12,NA,_,N_,4.1,4,3,2,25.5,6.30,6.5,19.0,0.0,0.0,0.0,0.0,0.0,5.00,1.30," + "0.00,".repeat(6), lines[2]);
    }
}
