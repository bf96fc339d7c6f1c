// Stand-in for the host product's VehicleLengthClassifier: only the members this project calls.
package com.wellalin.traffic.filters;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.VehicleClassificationSuperType;

/** Classes by length: a vehicle takes the first class whose upper cut-off length (m) it is under. */
public class VehicleLengthClassifier extends VehicleClassifier {

    private double[] cutoffs = new double[0];

    public void setNameDesc(int numberOfClasses, String name, String description) {
        setNameDescription(numberOfClasses, name, description);
        cutoffs = new double[numberOfClasses];
    }

    public void add(int index, String name, double maxLength, VehicleClassificationSuperType superType, double averageAxles) {
        vehClasses[index] = createVC(name, superType, averageAxles, 0, 0, 0, (int) Math.ceil(maxLength));
        cutoffs[index] = maxLength;
    }

    public String getID() { return getClass().getSimpleName(); }

    /** The cut-offs between the classes: all but the first class's. */
    public double[] getCutoffLengthsIgnoreFirst() {
        return java.util.Arrays.copyOfRange(cutoffs, 1, cutoffs.length);
    }

    @Override
    public int getVehicleClass(Vehicle v) {
        for (int i = 0; i < cutoffs.length; i++)
            if (v.getLength() < cutoffs[i]) return i;
        return getUnclassified();
    }
}
