// Stand-in for the host product's TrafficMath: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Traffic statistics: peak hours and speed percentiles. */
public class TrafficMath {

    /**
     * Peaks of volumes[hour][quarter]: the 60 minutes (4 quarters in a row) with the most traffic
     * starting before noon (AM) and from noon (PM); of windows as busy, the first that starts with
     * traffic wins.
     */
    public static PeakHour analyzePeaks(int[][] volumes) {
        int n = volumes.length * 4;
        int[] q = new int[n];
        for (int i = 0; i < n; i++) q[i] = volumes[i / 4][i % 4];
        PeakHour result = new PeakHour();
        int am = -1, pm = -1, amSum = -1, pmSum = -1;
        for (int s = 0; s < n; s++) {
            int sum = 0;
            for (int k = s; k < s + 4 && k < n; k++) sum += q[k];
            if (s < n / 2 && (sum > amSum || sum == amSum && q[am] == 0 && q[s] > 0)) { amSum = sum; am = s; }
            if (s >= n / 2 && (sum > pmSum || sum == pmSum && q[pm] == 0 && q[s] > 0)) { pmSum = sum; pm = s; }
        }
        result.AMPeakHour = am / 4;
        result.AMPeakMinute = am % 4 * 15;
        result.AMPeakValue = amSum;
        result.PMPeakHour = pm / 4;
        result.PMPeakMinute = pm % 4 * 15;
        result.PMPeakValue = pmSum;
        return result;
    }

    public static PercentileAnalysis newSpeedPercentile(long minHeadwayMSec) { return new PercentileAnalysis(minHeadwayMSec); }

    /**
     * Speeds of vehicles, all of them (unfiltered) and those free-flowing (filtered): a vehicle
     * whose headway to the vehicle added before it is at least the minimum headway.
     */
    public static class PercentileAnalysis {
        private final long minHeadwayMSec;
        private final List<Double> all = new ArrayList<>();
        private final List<Double> free = new ArrayList<>();
        private long lastTime = Long.MIN_VALUE;

        public PercentileAnalysis(long minHeadwayMSec) { this.minHeadwayMSec = minHeadwayMSec; }

        public void add(long time, double speedKph) {
            all.add(speedKph);
            if (lastTime == Long.MIN_VALUE || time - lastTime >= minHeadwayMSec) free.add(speedKph);
            lastTime = time;
        }

        public void add(PercentileAnalysis other) {
            all.addAll(other.all);
            free.addAll(other.free);
        }

        private List<Double> of(boolean filtered) { return filtered ? free : all; }

        public int getTotal(boolean filtered) { return of(filtered).size(); }

        /** Speeds from fromKph (inclusive) to toKph (exclusive). */
        public int getNumber(boolean filtered, int fromKph, int toKph) {
            int n = 0;
            for (double s : of(filtered))
                if (s >= fromKph && s < toKph) n++;
            return n;
        }

        /** The speed that the fraction of vehicles do not exceed (nearest rank); 0 when none. */
        public double getPercentile(boolean filtered, double fraction) {
            List<Double> s = new ArrayList<>(of(filtered));
            if (s.isEmpty()) return 0;
            Collections.sort(s);
            int rank = (int) Math.ceil(fraction * s.size());
            return s.get(Math.max(rank, 1) - 1);
        }

        public double getAverage(boolean filtered) {
            List<Double> s = of(filtered);
            double sum = 0;
            for (double v : s) sum += v;
            return s.isEmpty() ? 0 : sum / s.size();
        }

        /** Population standard deviation; 0 when none. */
        public double getStandardDeviation(boolean filtered) {
            List<Double> s = of(filtered);
            if (s.isEmpty()) return 0;
            double avg = getAverage(filtered), sq = 0;
            for (double v : s) sq += (v - avg) * (v - avg);
            return Math.sqrt(sq / s.size());
        }

        public double getMin(boolean filtered) { return of(filtered).isEmpty() ? 0 : Collections.min(of(filtered)); }

        public double getMax(boolean filtered) { return of(filtered).isEmpty() ? 0 : Collections.max(of(filtered)); }
    }
}
