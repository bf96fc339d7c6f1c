// Stand-in for the host product's TurningMovementData: only the members this project calls.
package com.wellalin.traffic.processor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An intersection count by time period: vehicles by class for each approach side (the compass
 * code they come from) and the compass direction they leave in, and pedestrians crossing each
 * approach clockwise or anticlockwise.
 */
public class TurningMovementData {

    /** A counting period, starting at startingHour:startingMinute. */
    public static class TimePeriod {
        public final int startingHour;
        public final int startingMinute;

        public TimePeriod(int startingHour, int startingMinute) {
            this.startingHour = startingHour;
            this.startingMinute = startingMinute;
        }

        /** The quarter of the hour (0 to 3) the period starts in. */
        public int getQuarterHourPeriod() { return startingMinute / 15; }
    }

    private final int numberOfClasses;
    private final Map<Integer, TimePeriod> periods = new LinkedHashMap<>();
    private final Map<String, int[]> counts = new HashMap<>();
    private final Map<String, Integer> crossings = new HashMap<>();

    public TurningMovementData(int numberOfClasses) { this.numberOfClasses = numberOfClasses; }

    /** The periods counted, in the order first added. */
    public List<TimePeriod> getAllTimePeriods() { return new ArrayList<>(periods.values()); }

    /** The period's starting minute of the day, then the approach side and the rest. */
    private String key(TimePeriod p, Object... rest) {
        StringBuilder sb = new StringBuilder(Integer.toString(p.startingHour * 60 + p.startingMinute));
        for (Object o : rest) sb.append('/').append(o);
        return sb.toString();
    }

    /** Adds count vehicles of the class coming from approachSide and leaving toward departDir. */
    public void addVehicles(TimePeriod p, int approachSide, int departDir, int vehClass, int count) {
        periods.putIfAbsent(p.startingHour * 60 + p.startingMinute, p);
        counts.computeIfAbsent(key(p, approachSide, departDir), k -> new int[numberOfClasses])[vehClass] += count;
    }

    /** Adds count pedestrians crossing approachSide, clockwise or not. */
    public void addCrossings(TimePeriod p, int approachSide, boolean clockwise, int count) {
        periods.putIfAbsent(p.startingHour * 60 + p.startingMinute, p);
        crossings.merge(key(p, approachSide, clockwise), count, Integer::sum);
    }

    /** Counts by class (index = class) of the movement; all zero when none was counted. */
    public int[] getTMCounts(TimePeriod p, int approachSide, int departDir) {
        return counts.getOrDefault(key(p, approachSide, departDir), new int[numberOfClasses]);
    }

    /** Pedestrians crossing the approach in that sense, as one count; zero when none was counted. */
    public int[] getCrossingCounts(TimePeriod p, int approachSide, boolean clockwise) {
        return new int[] {crossings.getOrDefault(key(p, approachSide, clockwise), 0)};
    }
}
