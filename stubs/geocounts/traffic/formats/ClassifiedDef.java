// Stand-in for the host product's ClassifiedDef: only the members this project calls.
package geocounts.traffic.formats;

import java.util.Arrays;

/**
 * Bins that tallies count by (header T.TL lengths, T.TS speeds): each bin from its lower bound to
 * the next one's; a value under the first bound falls in the first bin. No bins: not recording.
 */
public class ClassifiedDef {
    private String name;
    private double[] lower = new double[0];

    public boolean isRecording() { return lower.length > 0; }

    /** The number of bins. */
    public int getMaximumBin() { return lower.length; }

    public double getBinLower(int bin) { return lower[bin]; }

    public int getBin(double value) {
        int bin = 0;
        while (bin + 1 < lower.length && value >= lower[bin + 1]) bin++;
        return bin;
    }

    /** The record that defined the bins: this one. */
    public ClassifiedDef getSourceRecord() { return this; }

    public String getDescription() { return (name == null ? "bins" : name) + " " + Arrays.toString(lower); }

    /** count bins step wide, the first from start. */
    public void setFrom(String name, int count, int step, double start) {
        this.name = name;
        lower = new double[count];
        for (int i = 0; i < count; i++) lower[i] = start + i * step;
    }

    /** count bins step wide, the first from 0. */
    public void setFrom(Object name, int count, double step) {
        this.name = name == null ? null : name.toString();
        lower = new double[count];
        for (int i = 0; i < count; i++) lower[i] = i * step;
    }

    /** Bins split at the cut-offs: from 0 to the first cut-off, ..., from the last one up. */
    public void setFrom(String name, double[] cutoffs) {
        this.name = name;
        lower = new double[cutoffs.length + 1];
        System.arraycopy(cutoffs, 0, lower, 1, cutoffs.length);
    }
}
