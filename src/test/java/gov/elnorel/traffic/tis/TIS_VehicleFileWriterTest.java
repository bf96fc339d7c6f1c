/*
 * Converts vehicles to TIS PV records with TIS_VehicleFileWriter. Headway and gap are worked out
 * against the previous vehicle in the same channel. One test also writes a full file through init,
 * consume and close, with fixed leg, lane and direction.
 */
package gov.elnorel.traffic.tis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import gov.elnorel.tis.TIS_PV_Rec;
import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class TIS_VehicleFileWriterTest {

    /**
     * A vehicle on 5 March 2024 (month 2 is zero-based) at 08:00 plus the given seconds, with axle
     * 1 spacing as its wheelbase.
     */
    static Vehicle vehicle(int channel, int lane, int dirTo, double seconds, double speed, double wheelbase) {
        Vehicle v = new Vehicle(2);
        v.setPosition(channel, lane, dirTo);
        v.setTime(TimeUtils.newCalendar(2024, 2, 5).getTimeInMillis() + 8 * 3600000L + Math.round(seconds * 1000));
        v.setSpeed(speed);
        v.setVehicleClass(3);
        v.getAxle(1).setSpacing(wheelbase);
        return v;
    }

    @Test
    void headwayAndGapArePerChannel() {
        TIS_VehicleFileWriter w = new TIS_VehicleFileWriter(3101, "7123", false);
        TIS_PV_Rec first = w.toTISRec(vehicle(1, 1, 5, 0, 72, 3.0));
        TIS_PV_Rec other = w.toTISRec(vehicle(2, 2, 1, 1, 50, 2.5));
        TIS_PV_Rec second = w.toTISRec(vehicle(1, 1, 5, 2, 60, 2.7));
        // The first vehicle in each channel has headway 0, and a vehicle in another channel
        // doesn't count as its predecessor.
        assertEquals(0.0, first.HEADWAY);
        assertEquals(0.0, other.HEADWAY);
        // 2 s behind a 3.0 m wheelbase at 72 km/h (20 m/s), which takes 0.15 s to pass.
        assertEquals(2.0, second.HEADWAY);
        // The gap subtracts the time the previous wheelbase takes to pass: 2.0 - 3.0 / 20 = 1.85.
        assertEquals(1.85, second.GAP, 1e-9);
        // A vehicle 1 s after the start comes before channel 1's last vehicle at 2 s and gets 0,
        // not -1.
        assertEquals(0.0, w.toTISRec(vehicle(1, 1, 5, 1, 60, 2.7)).HEADWAY);
        // Without fixed values, lane and direction are each vehicle's own.
        assertEquals("2 N", other.LANE + " " + other.DIRECTION);
        // Direction code 0 has no letter and gives '?'.
        assertEquals('?', TIS_VehicleFileWriter.getDirection(0));
    }

    @Test
    void fixedLegLaneAndDirectionAndTheLineWritten() throws Exception {
        TIS_VehicleFileWriter w = new TIS_VehicleFileWriter(3101, "7123", true);
        // With fixed values, leg 2, direction E and lane 1 replace the vehicle's own channel 2,
        // lane 2 and direction 7 in the line below.
        w.updateDirInfo(true, 2, 'E', 1);
        // Times are written without milliseconds, as 08:00:00.
        w.setAddMSecs(false);
        StringWriter out = new StringWriter();
        w.setAddress(new PrintWriter(out));
        // The header is written before the vehicle line; lines end in CRLF.
        w.init(new TrafficMonitoringStation(1));
        w.consume(vehicle(2, 2, 7, 0, 80.5, 2.8));
        w.close();
        // Headway and gap are 0.0 because this is the only vehicle.
        assertEquals("DATA_TYPE,TIS_DATA_REQUEST,SITE_XN_ROUTE,LOC_LEG,DATE,TIME,CLASS,LANE,SPEED,WHEELBASE,HEADWAY,GAP,AXLE,AXLE_GROUPING,RHO,VEHICLE,DIRECTION\r\n"
            + "IND,7123,3101,2,05/03/2024,08:00:00,3,1,80.5,2.8,0.0,0.0,2,0,1.00,TB2,E\r\n", out.toString());
    }
}
