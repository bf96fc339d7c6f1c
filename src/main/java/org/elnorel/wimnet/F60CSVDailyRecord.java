/*
 * Keeps one calendar day of counts for a single location, in three forms: hourly counts per
 * vehicle class, hourly counts per speed band, and a 1 km/h speed histogram per class. Vehicles
 * and hourly tallies both feed the hourly tables, and only vehicles feed the histograms. Every
 * motorcycle (class 14) is also counted in class 1. Days are ordered and matched by their midnight
 * start time. The band edges come from the speed limit passed in.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.common.HourlyTallyRecord;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.WimnetTally;
import com.vaultagemedia.math.Histogram;

import java.util.GregorianCalendar;

public class F60CSVDailyRecord implements Comparable<F60CSVDailyRecord> {

    public static final int NUMBER_OF_SPEEDS = 13;
    public static final int NUMBER_OF_CLASSES = 14;
    public static final int ARX_MOTORCYCLE_CLASS = 14;
    
    private static final int AR94_CARCLASS = 1;

    private long firstDate;

    /**
     * Indexed directly by class number 0 to 14; index 0 can receive class-0 counts but is not
     * printed by F60CSVConsumer.
     */
    public F60CSVRecord[] classByHourEdgeDist = new F60CSVRecord[15];
    /**
     * One row per band between consecutive entries of speedBinBoundaries, so its length is one
     * less than the 13 edges.
     */
    public F60CSVRecord[] speedEdgeDist = new F60CSVRecord[12];

    public int[] speedBinBoundaries = new int[NUMBER_OF_SPEEDS];
    public Histogram[] classBySpeedMatrix = new Histogram[classByHourEdgeDist.length];

    public F60CSVDailyRecord(int speedLimit) {
        // setup mem
        for (int i = 0; i < classByHourEdgeDist.length; i++) {
            classByHourEdgeDist[i] = new F60CSVRecord();
            classBySpeedMatrix[i] = new Histogram(0.0d, 200, 1d);
        }
        for (int i = 0; i < speedEdgeDist.length; i++) {
            speedEdgeDist[i] = new F60CSVRecord();
        }

        setSpeedLimit(speedLimit);
    }

    /**
     * Edges are 0, then eleven edges starting 20 km/h below the limit in 5 km/h steps, then 999.
     * For example, a limit of 60 gives 0, 40, 45, …, 90, 999.
     */
    public void setSpeedLimit(int speedLimit) {

        // setup speed bin boundaries
        speedBinBoundaries[0] = 0;

        int bin = 1;
        for (; bin < speedBinBoundaries.length - 1; bin++) {
            int binValue = (speedLimit - 20) + (bin - 1) * 5;
            speedBinBoundaries[bin] = binValue;
        }

        speedBinBoundaries[speedBinBoundaries.length - 1] = 999;
    }

    private boolean addClassByHourEdgeDist(int hour, int austroadsM_vehclass, int count) {
        // Classes 0 to 14 are accepted. For example, class 15 from addTally's loop is refused
        // here.
        if ((austroadsM_vehclass > NUMBER_OF_CLASSES) || (austroadsM_vehclass < 0)) {
            // ignore classes outside the Austroads range
            return false;
        }
        // hour must be 0 to 23 to index the 24-slot row.
        classByHourEdgeDist[austroadsM_vehclass].V[hour] += count;

        // copy all motorcycles to class 1
        if (austroadsM_vehclass == ARX_MOTORCYCLE_CLASS) {
            classByHourEdgeDist[AR94_CARCLASS].V[hour] += count;
        }

        return true;
    }

    private boolean addClassSpeedMatrix(int austroadsM_vehclass, double vehSpeedKPH) {
        if ((austroadsM_vehclass > NUMBER_OF_CLASSES) || (austroadsM_vehclass < 0)) {
            // ignore classes outside the Austroads range
            return false;
        }

        // Speeds are rounded to the nearest integer km/h so that each histogram cell holds one
        // whole speed.
        int speedBin = (int) Math.rint(vehSpeedKPH);
        classBySpeedMatrix[austroadsM_vehclass].add(speedBin);

        // copy all motorcycles to class 1
        if (austroadsM_vehclass == ARX_MOTORCYCLE_CLASS) {
            classBySpeedMatrix[AR94_CARCLASS].add(speedBin);
        }

        return true;
    }

    public boolean addVeh(Vehicle veh) {
        GregorianCalendar gc = TimeUtils.newCalendar(veh.getTime());
        int hour = gc.get(GregorianCalendar.HOUR_OF_DAY);
        if (firstDate == 0) {
            firstDate = TimeUtils.resetMidnight(gc);
        }
        addClassByHourEdgeDist(hour, veh.getVehicleClass(), 1);
        // A speed below the second edge, including a negative one, lands in band 0. A speed of 999
        // or more matches no band and is not counted here.
        for (int i = 1; i < speedBinBoundaries.length; i++) {
            if (veh.getSpeed() < speedBinBoundaries[i]) {
                speedEdgeDist[i - 1].V[hour]++;
                break;
            }
        }
        addClassSpeedMatrix(veh.getVehicleClass(), veh.getSpeed());
        return true;
    }

    public boolean addTally(WimnetTally tally) {
        GregorianCalendar gc = TimeUtils.newCalendar(tally.getTime());
        // The hour comes from the tally itself, not from its time stamp; the time stamp only sets
        // the day.
        int hour = tally.getHour();
        long vehDate = TimeUtils.resetMidnight(gc);
        if (firstDate == 0) {
            firstDate = vehDate;
        }
        for (int vehclass = 1; vehclass < 16; vehclass++) {
            addClassByHourEdgeDist(hour, vehclass, tally.getVehClassCount(vehclass));
        }
        // Class counts are already added before this block runs, so a failure reading speeds drops
        // only the speed bands. Each speed bin is placed by its starting value.
        try {
            HourlyTallyRecord.HourlySpeedTallyRecord speeds = tally.getSpeeds();
            for (int speedBin = 0; speedBin < speeds.numberOfBins(); speedBin++) {
                int speedCount = speeds.getCount(speedBin);
                double speedValue = speeds.getSpeedBinStart(speedBin);

                for (int i = 1; i < speedBinBoundaries.length; i++) {
                    if (speedValue < speedBinBoundaries[i]) {
                        speedEdgeDist[i - 1].V[hour] += speedCount;
                        break;
                    }
                }
            }
        } catch (Exception e) {// not crucial
        }
        return true;
    }

    public int getTotalClassVolume() {
        int result = 0;
        // Classes 1 to 13 only; motorcycles are already included through their copy in class 1.
        for (int vehClass = 1; vehClass < NUMBER_OF_CLASSES; vehClass++) {
            result += getClassVolume(vehClass);
        }
        return result;
    }

    public int getClassVolume(int vehClass) {
        int result = 0;
        for (int h = 0; h < 24; h++) {
            result += classByHourEdgeDist[vehClass].V[h];
        }
        return result;
    }

    public int getTruckVolume() {
        int result = 0;
        for (int vehClass = 3; vehClass < 13; vehClass++) {
            for (int h = 0; h < 24; h++) {
                result += classByHourEdgeDist[vehClass].V[h];
            }
        }
        return result;
    }

    public int getTotalSpeedVolume() {
        int result = 0;
        for (int speedBin = 0; speedBin < speedEdgeDist.length; speedBin++) {
            result += getSpeedVolume(speedBin);
        }
        return result;
    }

    public int getSpeedVolume(int speedBin) {
        int result = 0;
        for (int h = 0; h < 24; h++) {
            result += speedEdgeDist[speedBin].V[h];
        }
        return result;
    }

    public int getClassSpeed(int vehClass, int fromSpeedKPH, int toSpeedKPH) {
        int result = 0;
        try {
            // The range is half-open. If a histogram lookup throws IndexOutOfBoundsException, the
            // sum gathered so far is returned.
            for (int speed = fromSpeedKPH; speed < toSpeedKPH; speed++) {
                result += classBySpeedMatrix[vehClass].getCategory(speed).getNumber();
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return result;
    }

    public int getClassSpeed(int vehClass, int speedKPH) {
        try {
            return (int) classBySpeedMatrix[vehClass].getCategory(speedKPH).getNumber();
        } catch (ArrayIndexOutOfBoundsException ex) {
            return 0;
        }
    }

    public WimnetTally[] toTallies() {
        WimnetTally[] result = new WimnetTally[24];
        // Builds 24 hourly tallies starting at firstDate, one hour (3,600,000 ms) apart. Class
        // slots 0 to 13 are copied, so class 14 appears only through class 1.
        for (int h = 0; h < 24; h++) {
            int totalVeh = 0;
            result[h] = new WimnetTally();
            result[h].setTime(firstDate + h * 3600000L);
            result[h].setNumberOfClassTallies(
                    NUMBER_OF_CLASSES);
            for (int vehClass = 0; vehClass < NUMBER_OF_CLASSES; vehClass++) {
                totalVeh += classByHourEdgeDist[vehClass].V[h];
                result[h].setVehClassCount(vehClass, classByHourEdgeDist[vehClass].V[h]);
            }
            result[h].setVehCount(totalVeh);
        }
        return result;
    }

    public int compareTo(F60CSVDailyRecord to) {
        // Compares the sign of the long difference rather than casting it to int, which could
        // overflow and flip the order.
        long res = firstDate - to.firstDate;
        if (res > 0) {
            return 1;
        } else if (res < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    public boolean isInside(long value) {
        // A day covers firstDate up to but not including firstDate plus MSEC_IN_DAY, so a time of
        // exactly the next midnight belongs to the next day.
        return (value >= firstDate)
                && (value < (firstDate + TimeUtils.MSEC_IN_DAY));
    }

    public void setFirstdate(long value) {
        this.firstDate = value;
    }

    public long getFirstdate() {
        return this.firstDate;
    }

}
