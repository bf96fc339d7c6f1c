// Stand-in for the host product's Histogram: only the members this project calls.
package com.vaultagemedia.math;

/** Equal-width bins from start; values outside the bins are not counted. */
public class Histogram {

    public static class Category {
        private int number;

        public int getNumber() { return number; }
    }

    private final double start, width;
    private final Category[] bins;

    public Histogram(double start, int numberOfBins, double binWidth) {
        this.start = start;
        this.width = binWidth;
        bins = new Category[numberOfBins];
        for (int i = 0; i < numberOfBins; i++) bins[i] = new Category();
    }

    public Histogram(double start, int binWidth, int numberOfBins) {
        this(start, numberOfBins, (double) binWidth);
    }

    public void add(double value) {
        int i = (int) Math.floor((value - start) / width);
        if (i >= 0 && i < bins.length) bins[i].number++;
    }

    public void add(int value) { add((double) value); }

    public int size() { return bins.length; }

    /** Where a bin starts. */
    public double getBinStart(int bin) { return start + bin * width; }

    /** Throws ArrayIndexOutOfBoundsException for a bin that does not exist. */
    public Category getCategory(int bin) { return bins[bin]; }

    /** The value below which the fraction of counted values lies, linear within a bin; start if empty. */
    public double getPercentile(double fraction) {
        int total = 0;
        for (Category c : bins) total += c.number;
        double target = fraction * total, below = 0;
        for (int i = 0; i < bins.length; i++) {
            int n = bins[i].number;
            if (n > 0 && below + n >= target) return start + (i + (target - below) / n) * width;
            below += n;
        }
        return start;
    }
}
