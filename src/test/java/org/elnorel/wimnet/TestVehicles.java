/*
 * Builds the shared weigh-in-motion test vehicles, eight of them over four days, plus a host
 * service that stores them under one station. veh sets axle masses and the spacings after each
 * axle, sums the gross mass and parses the time. It then lets the classifier regroup the axles, so
 * the groups and limits checked in other tests depend on the spacings given here.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.Configuration;
import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import org.austroads.wimnet.AustroadsClassifier;

/** Test data for the WIM jobs: vehicles of several classes, some overloaded or speeding, and a host holding them. */
public class TestVehicles {

    /** Axle masses (t) and the spacings (m) after the first axle; grouped by spacing. */
    public static Vehicle veh(String when, int cls, double speed, double[] mass, double... spacing) throws Exception {
        Vehicle v = new Vehicle(mass.length);
        double gross = 0;
        for (int i = 0; i < mass.length; i++) {
            v.getAxle(i).setMass(mass[i]);
            // Spacing i - 1 belongs to axle i, so spacing holds one fewer value than mass; a
            // missing one throws ArrayIndexOutOfBoundsException.
            if (i > 0) v.getAxle(i).setSpacing(spacing[i - 1]);
            gross += mass[i];
        }
        // Gross mass is the plain sum of the axle masses, for example 6.5 + 9.5 + 9.5 = 25.5 t.
        v.setGrossMass(gross);
        v.setSpeed(speed);
        v.setVehicleClass(cls);
        v.setTime(TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm").parse(when).getTime());
        // Regrouping runs last, once every spacing is set.
        new AustroadsClassifier().reGroup(v);
        return v;
    }

    /** 2024-03-04 is a Monday. */
    public static List<Vehicle> vehicles() throws Exception {
        // Tests pick vehicles by index, for example 2 for the rigid 12 and 5 for the truck and
        // dog, so the order here must not change.
        return List.of(
            veh("2024-03-04 07:10", 1, 117, new double[] {0.8, 0.7}, 2.7),                         // car, speeding
            veh("2024-03-04 08:20", 3, 95, new double[] {6.0, 11.5}, 4.5),                         // rigid 11, 17.5 t
            veh("2024-03-05 09:30", 4, 125, new double[] {6.5, 9.5, 9.5}, 5.0, 1.3),               // rigid 12, 25.5 t
            veh("2024-03-05 10:40", 9, 90, new double[] {6, 8.5, 8.5, 7, 7, 7}, 3.6, 1.3, 7.5, 1.3, 1.3),  // 123, 44 t
            veh("2024-03-05 11:50", 9, 98, new double[] {6.5, 8.7, 8.7, 8, 8, 8}, 3.6, 1.3, 7.5, 1.3, 1.3), // 123, 47.9 t
            veh("2024-03-06 12:00", 10, 135, new double[] {6, 8.5, 8.5, 8, 8, 8.5, 8.5}, 3.6, 1.3, 3.2, 1.3, 3.4, 1.3), // truck and dog, 56 t
            veh("2024-03-06 13:10", 10, 99, new double[] {6, 8.5, 8.5, 8, 8, 8, 8, 8, 8}, 3.6, 1.3, 6.5, 1.3, 1.3, 6, 1.3, 1.3), // B-double 1233, 71 t
            veh("2024-03-07 14:20", 11, 100, new double[] {6, 8, 8, 8, 8, 8, 8, 8, 8}, 3.6, 1.3, 7.5, 1.3, 7.5, 1.3, 7.5, 1.3)); // B-triple 12222, 70 t, wheelbase 31.3
    }

    /** A host whose station W1 (one position, limit 100 km/h) holds the vehicles; reports go to dir. */
    public static TrafficMonitoringStation host(Path dir) throws Exception {
        Properties p = new Properties();
        p.setProperty("reportcachedir", dir.toString());
        // The service is configured with nothing but the report cache directory.
        WimnetServiceImpl service = new WimnetServiceImpl(new Configuration(p));
        TrafficMonitoringStation site = new TrafficMonitoringStation(1);
        site.setClientID("W1");
        site.getPosition(0).setSpeed(100);
        service.getPs().getPsSite().addStation(site);
        for (Vehicle v : vehicles()) {
            // Each vehicle takes the position's id, read after the station has been added to the
            // service.
            v.setLocId(site.getPosition(0).getId());
            service.getPs().getPsVehicle().add(v);
        }
        return site;
    }
}
