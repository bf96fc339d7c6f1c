// Stand-in for the host product's Rebuild15mTalliesFromVehicles: only the members this project calls.
package geocounts.traffic.formats.operators;

import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.TallyDurationEnum;
import geocounts.traffic.formats.TrafficMonitoringTallyFieldNamespace;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleTallyRec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Replaces the tallies with 15-minute tallies counted from the vehicles: every vehicle counts
 * as motorized; with a speed field the mean and standard deviation of speed are added, and with
 * a class field and a scheme (TC) the counts by class. Each channel gets a tally for every
 * period from the station's start (or the first vehicle) to its stop (or the last vehicle),
 * empty periods as zero; the station's range is set from the tallies when it was not set.
 */
public class Rebuild15mTalliesFromVehicles {
    private static final long PERIOD = 15 * 60000L;

    public void operate(RawTrafficData data) {
        RawTrafficDataHeader h = data.header;
        boolean speed = h.VV.contains(VehicleFieldsEnum.speed);
        boolean vclass = h.VV.contains(VehicleFieldsEnum.vclass);
        h.T.TD = TallyDurationEnum.m15;
        h.T.TF.addField(TrafficMonitoringTallyFieldNamespace.motorized);
        if (speed) {
            h.T.TF.addField(TrafficMonitoringTallyFieldNamespace.speedm);
            h.T.TF.addField(TrafficMonitoringTallyFieldNamespace.speeds);
        }
        TreeSet<Integer> channels = new TreeSet<>();
        for (ChannelData ch : h.getAllChannels()) channels.add(ch.getChannelID());
        long[] range = {Long.MAX_VALUE, Long.MIN_VALUE};
        data.observations(null, v -> {
            channels.add(v.channelID);
            range[0] = Math.min(range[0], v.getTime());
            range[1] = Math.max(range[1], v.getTime() + 1);
        });
        if (h.S.SR.isSet()) {
            range[0] = h.S.SR.getStartTime();
            range[1] = h.S.SR.getStopTime();
        }
        Map<String, VehicleTallyRec> byKey = new LinkedHashMap<>();
        Map<VehicleTallyRec, double[]> speedSums = new LinkedHashMap<>();
        for (int ch : channels)
            for (long t = Math.floorDiv(range[0], PERIOD) * PERIOD; t < range[1]; t += PERIOD) {
                VehicleTallyRec tally = h.T.create(ch, 0, t);
                byKey.put(ch + "_" + t, tally);
                speedSums.put(tally, new double[3]);
            }
        data.observations(null, v -> {
            VehicleTallyRec tally = byKey.get(v.channelID + "_" + Math.floorDiv(v.getTime(), PERIOD) * PERIOD);
            if (tally == null) return; // outside the station's range
            tally.trafficmonitoring.totalMotorized++;
            double[] s = speedSums.get(tally);
            s[0]++;
            s[1] += v.speedKph;
            s[2] += v.speedKph * v.speedKph;
            if (vclass && v.getTCValue() >= 0 && v.getTCValue() < tally.countsVehType.length)
                tally.countsVehType.add(v.getTCValue(), 1);
        });
        data.tallies().clear();
        for (Map.Entry<VehicleTallyRec, double[]> e : speedSums.entrySet()) {
            double[] s = e.getValue();
            if (speed && s[0] > 0) {
                double mean = s[1] / s[0];
                e.getKey().trafficmonitoring.speedMeanKph = mean;
                e.getKey().trafficmonitoring.speedStdDevKph = Math.sqrt(Math.max(0, s[2] / s[0] - mean * mean));
            }
            data.addTally(e.getKey());
        }
        data.sortTallies();
        if (!h.S.SR.isSet()) data.setStationStartStopFromTallies(true);
    }
}
