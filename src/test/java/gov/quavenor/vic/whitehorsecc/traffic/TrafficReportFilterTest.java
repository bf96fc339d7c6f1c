/*
 * Feeds vehicles to TrafficReportFilter and reads back its TAPS daily reports, split by direction
 * and hour. Vehicles are sorted into bikes, class volumes and errors, using the class and the
 * inclusive 10 to 150 km/h window. A QC speed filter and a time filter can also drop or flag
 * vehicles.
 */
package gov.quavenor.vic.whitehorsecc.traffic;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.HumanActivityClock_WesternWorld;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.TimeFilter;
import com.wellalin.traffic.common.TimeFilterGroup;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyProject;
import com.wellalin.traffic.thirdparty.taps.HourlyTrafficReport;
import com.wellalin.traffic.thirdparty.taps.SpeedClassExcelInputs;
import gov.quavenor.vic.whitehorsecc.traffic.TrafficReportFilter.TrafficReportFilter_SpeedFilterEnum;
import org.junit.jupiter.api.Test;

public class TrafficReportFilterTest {

    /**
     * 08:15 on 4 March, which falls in hour 8.
     */
    static final long T = time("2024-03-04 08:15");

    /**
     * Turns the checked parse exception into an unchecked one so the static field can call this.
     */
    static long time(String t) {
        try {
            return TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm").parse(t).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Speeds from 10 to 150 km/h pass. */
    static TrafficReportFilter filter(TrafficReportFilter_SpeedFilterEnum speedFilter, TimeFilter timeFilter) {
        return new TrafficReportFilter(new HumanActivityClock_WesternWorld(), new TrafficSurveyProject(new SiteGroup("P1", "d")),
            new TrafficSurvey(), 4000, 10, 150, speedFilter, timeFilter, null);
    }

    /**
     * Each test has only one day, so the first entry is the one to read.
     */
    static SpeedClassExcelInputs.DayDir day(TrafficReportFilter f) {
        return f.taps.days.values().iterator().next();
    }

    @Test
    void splitsBikesCarsTrucksAndErrorsByClassAndSpeedRange() {
        TrafficReportFilter f = filter(null, null);
        f.addVehicle(true, T, 25, 14, 0);     // bike
        f.addVehicle(true, T, 50, 1, 0);      // car
        f.addVehicle(true, T, 150, 2, 0);     // car: the bounds are inclusive
        // false sends the vehicle to the negative direction report.
        f.addVehicle(false, T, 60, 9, 0);     // truck, negative direction
        f.addVehicle(true, T, 50, 13, 0);     // error: class
        f.addVehicle(true, T, 151, 1, 0);     // error: too fast
        f.addVehicle(false, T, 9, 3, 0);      // error: too slow
        HourlyTrafficReport all = day(f).combinedDir.hours[8];
        assertEquals(1, all.bikeVol);
        assertEquals(1, all.classVol[1]);
        assertEquals(1, all.classVol[2]);
        assertEquals(1, all.classVol[9]);
        assertEquals(3, all.errorVol);
        // Errors of every kind are counted under class 13, including the class-13 vehicle itself.
        assertEquals(3, all.classVol[13]);
        assertEquals(3, all.getTotalVol());            // errors and bikes are no traffic volume
        assertEquals(3, all.getSpeedTotal(false));     // only cars and trucks have speeds
        // The truck is counted only in the negative direction, and so is the too-slow error.
        assertEquals(0, day(f).positiveDir.hours[8].classVol[9]);
        assertEquals(1, day(f).negativeDir.hours[8].classVol[9]);
        assertEquals(1, day(f).negativeDir.hours[8].errorVol);
    }

    @Test
    void qcPassZeroesFlaggedSpeedsAndTheTimeFilterDropsItsPeriod() {
        TimeFilter roadworks = new TimeFilter(new TimeFilterGroup("roadworks", "Roadworks"));
        // 08:00 to 08:30 is excluded, which drops the vehicle at T.
        roadworks.exclude(time("2024-03-04 08:00"), time("2024-03-04 08:30"));
        TrafficReportFilter f = filter(TrafficReportFilter_SpeedFilterEnum.qcpass, roadworks);
        f.addVehicle(true, T, 50, 1, 0);                             // left out by the time filter
        f.addVehicle(true, time("2024-03-04 08:40"), 50, 1, 5);      // flagged: speed 0, below the minimum
        f.addVehicle(true, time("2024-03-04 08:41"), 50, 1, 100);    // status 100 keeps its speed
        f.addVehicle(true, time("2024-03-04 08:42"), 60, 1, 0);
        HourlyTrafficReport h = day(f).combinedDir.hours[8];
        // The vehicles with status 100 and status 0 keep class 1, and the flagged one becomes an
        // error because its speed is 0.
        assertEquals(2, h.classVol[1]);
        assertEquals(1, h.errorVol);
        // Only the 50 km/h vehicle with status 100 is in this speed bin; the 60 km/h one is not.
        assertEquals(1, h.getSpeedBin(false, 50, 10));
        TrafficReportFilter all = filter(TrafficReportFilter_SpeedFilterEnum.all, null);
        all.addVehicle(true, T, 50, 1, 5);
        // With all, status 5 keeps its speed and the vehicle counts as class 1, not as an error.
        assertEquals(1, day(all).combinedDir.hours[8].classVol[1]);
    }
}
