// Stand-in for the host product's VehicleTallyRec: only the members this project calls.
package geocounts.traffic.formats;

/** Counts on one channel over one tally period (header T.TD) starting at its time. */
public class VehicleTallyRec extends RawTrafficDataTrafficElement {

    /** A count for each class of a classification scheme. */
    public static class ClassCounts {
        public final int length;
        private final int[] counts;

        public ClassCounts(int length) {
            this.length = length;
            counts = new int[length];
        }

        public void add(int vclass, int count) { counts[vclass] += count; }

        public int getInt(int vclass) { return counts[vclass]; }
    }

    /** The traffic-monitoring values of a tally (see TrafficMonitoringTallyFieldNamespace). */
    public static class TrafficMonitoring {
        public int totalMotorized;
        public double speedMeanKph;
        public double speedStdDevKph;
    }

    /** Counts by speed bin (dimension 1, header T.TS) and length bin (dimension 2, T.TL). */
    public static class SpeedByLengthCounts {
        private final int[][] counts;

        public SpeedByLengthCounts(int[][] counts) { this.counts = counts; }

        public int getDim1Size() { return counts.length; }

        public int getDim2Size() { return counts.length == 0 ? 0 : counts[0].length; }

        public int get(int speedBin, int lengthBin) { return counts[speedBin][lengthBin]; }
    }

    /** null when the tally does not count by speed and length. */
    public SpeedByLengthCounts countsSpeedByLength;
    /** Counts by class of the header's TC scheme (length 0 when the header has none). */
    public final ClassCounts countsVehType;
    public final TrafficMonitoring trafficmonitoring = new TrafficMonitoring();

    public VehicleTallyRec(int channelID, long time, int classes) {
        this.channelID = channelID;
        this.time = time;
        countsVehType = new ClassCounts(classes);
    }
}
