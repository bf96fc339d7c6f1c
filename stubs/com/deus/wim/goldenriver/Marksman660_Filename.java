// Stand-in for the host product's Marksman660_Filename: only the members this project calls.
package com.deus.wim.goldenriver;

import com.wellalin.traffic.common.Compass;

/**
 * Name of a Marksman 660 file: &lt;site&gt;_&lt;yyyy&gt;W&lt;ww&gt;&lt;I|A&gt;&lt;direction letter&gt;.txt,
 * e.g. 00301_2024W10IN.txt for individual vehicles of week 10 northbound.
 */
public class Marksman660_Filename {

    /** Individual vehicles or aggregated counts. */
    public enum I_or_A { I, A }

    private final int year, week;
    private final String site;
    private final I_or_A kind;
    private final Compass dir;

    public Marksman660_Filename(int year, String site, I_or_A kind, int week, Compass dir) {
        this.year = year;
        this.site = site;
        this.kind = kind;
        this.week = week;
        this.dir = dir;
    }

    /** The direction letter is that of the main compass point (N, E, S or W). */
    @Override
    public String toString() {
        char d = Compass.toString(Compass.getMainCompassPoint(dir.code())).charAt(0);
        return String.format("%s_%04dW%02d%s%c.txt", site, year, week, kind.name(), d);
    }
}
