// Stand-in for the host product's TrafficMonitoringTallyFieldNamespace: only the members this project calls.
package geocounts.traffic.formats;

/** The tally fields a file records (header TF), each read and written as text. */
public enum TrafficMonitoringTallyFieldNamespace {
    /** Number of motorized vehicles. */
    motorized {
        public String get(VehicleTallyRec t) { return Integer.toString(t.trafficmonitoring.totalMotorized); }
        public void set(VehicleTallyRec t, String s) { t.trafficmonitoring.totalMotorized = Integer.parseInt(s); }
    },
    /** Mean speed, km/h. */
    speedm {
        public String get(VehicleTallyRec t) { return RawFmtUtils.format(t.trafficmonitoring.speedMeanKph); }
        public void set(VehicleTallyRec t, String s) { t.trafficmonitoring.speedMeanKph = Double.parseDouble(s); }
    },
    /** Standard deviation of speed, km/h. */
    speeds {
        public String get(VehicleTallyRec t) { return RawFmtUtils.format(t.trafficmonitoring.speedStdDevKph); }
        public void set(VehicleTallyRec t, String s) { t.trafficmonitoring.speedStdDevKph = Double.parseDouble(s); }
    };

    public abstract String get(VehicleTallyRec t);

    public abstract void set(VehicleTallyRec t, String value);
}
