// Stand-in for the host product's HourlyTallyRecord: only the members this project calls.
package com.wellalin.traffic.common;

public class HourlyTallyRecord {

    /** Counts per speed bin: bin i starts at firstBinStart + i * binWidth km/h. */
    public static class HourlySpeedTallyRecord {
        private final double firstBinStart, binWidth;
        private final int[] counts;

        public HourlySpeedTallyRecord(double firstBinStart, double binWidth, int[] counts) {
            this.firstBinStart = firstBinStart;
            this.binWidth = binWidth;
            this.counts = counts;
        }

        public int numberOfBins() { return counts.length; }

        public int getCount(int bin) { return counts[bin]; }

        public double getSpeedBinStart(int bin) { return firstBinStart + bin * binWidth; }
    }
}
