// Stand-in for the host product's GR660Data: only the members this project calls.
package com.deus.wim.goldenriver;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleLengthClassifier;

import java.util.ArrayList;
import java.util.List;

/**
 * What a GR 660 file holds: its header and the vehicles, each with its length class (from the
 * length classifier) and speed bin. speedBinsKph are the bins' upper limits (exclusive); a speed
 * at or over the last but one falls in the last bin.
 */
public class GR660Data {

    /** One vehicle as the file holds it. */
    public static class VehicleRow {
        public long time;
        public int channel, vehicleClass, lengthClass, speedBin;
        public double lengthMeters, speedKph;
    }

    public final GR_TextHeaderRec header = new GR_TextHeaderRec();
    public double speedLimitKph;
    private final double[] speedBinsKph;
    private final VehicleLengthClassifier lengthClassifier;
    public final List<VehicleRow> vehicles = new ArrayList<>();

    public GR660Data(double[] speedBinsKph, VehicleLengthClassifier lengthClassifier) {
        this.speedBinsKph = speedBinsKph;
        this.lengthClassifier = lengthClassifier;
    }

    public void addVehicle(long time, int channel, int vehicleClass, double lengthMeters, double speedKph) {
        VehicleRow row = new VehicleRow();
        row.time = time;
        row.channel = channel;
        row.vehicleClass = vehicleClass;
        row.lengthMeters = lengthMeters;
        row.speedKph = speedKph;
        Vehicle v = new Vehicle(0);
        v.setLength(lengthMeters);
        row.lengthClass = lengthClassifier.getVehicleClass(v);
        row.speedBin = getSpeedBin(speedKph);
        vehicles.add(row);
    }

    public int getSpeedBin(double speedKph) {
        for (int i = 0; i < speedBinsKph.length - 1; i++)
            if (speedKph < speedBinsKph[i]) return i;
        return speedBinsKph.length - 1;
    }
}
