// Stand-in for the host product's WimnetTally: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.Arrays;

/** Counts of one logging position over a period starting at getTime(). */
public class WimnetTally extends WimnetObject {

    private int locId;
    private int vehCount;
    private int numberOfClassTallies;
    /** Indexed by class number. */
    private int[] classCounts = new int[0];
    private int[] subPeriodVolumes;
    private HourlyTallyRecord.HourlySpeedTallyRecord speeds;

    public int getLocId() { return locId; }

    public void setLocId(int locId) { this.locId = locId; }

    public int getVehCount() { return vehCount; }

    public void setVehCount(int count) { this.vehCount = count; }

    public int getHour() { return TimeUtils.getHour(getTime()); }

    public void setNumberOfClassTallies(int n) {
        numberOfClassTallies = n;
        ensureClass(n);
    }

    public void setVehClassCount(int vehClass, int count) {
        ensureClass(vehClass);
        classCounts[vehClass] = count;
    }

    /** counts[0] is class firstClass, counts[1] the next class, and so on. */
    public void setVehClassCounts(int[] counts, int firstClass) {
        for (int i = 0; i < counts.length; i++) setVehClassCount(firstClass + i, counts[i]);
    }

    /** 0 for a class this tally does not hold. */
    public int getVehClassCount(int vehClass) {
        return vehClass >= 0 && vehClass < classCounts.length ? classCounts[vehClass] : 0;
    }

    public void setSubPeriodVolumeSummaries(int[] volumes) { this.subPeriodVolumes = volumes; }

    public int[] getSubPeriodVolumeSummaries() { return subPeriodVolumes; }

    public HourlyTallyRecord.HourlySpeedTallyRecord getSpeeds() { return speeds; }

    public void setSpeeds(HourlyTallyRecord.HourlySpeedTallyRecord speeds) { this.speeds = speeds; }

    private void ensureClass(int vehClass) {
        if (vehClass >= classCounts.length) classCounts = Arrays.copyOf(classCounts, vehClass + 1);
    }
}
