// Stand-in for the host product's HistogramList: only the members this project calls.
package com.vaultagemedia.math;

import java.util.ArrayList;

/** Histograms kept in the order they were added. */
public class HistogramList {

    private final ArrayList<Histogram> list = new ArrayList<>();

    public void add(Histogram h) { list.add(h); }

    public Histogram get(int i) { return list.get(i); }
}
