// Stand-in for the host product's VehicleClassifier: only the members this project calls.
package com.wellalin.traffic.filters;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.VehicleClassification;
import com.wellalin.traffic.common.VehicleClassificationSuperType;

/**
 * A vehicle classification scheme: its classes, and the class of a vehicle. In a filter chain it
 * classifies each vehicle, and with override on gives the vehicle that class.
 */
public class VehicleClassifier extends VehicleFilter {

    protected VehicleClassification[] vehClasses = new VehicleClassification[0];
    private String name;
    private String description;
    private boolean overrideClassification;

    /** Names the scheme and makes room for its number of classes. */
    public void setNameDescription(int numberOfClasses, String name, String description) {
        this.vehClasses = new VehicleClassification[numberOfClasses];
        this.name = name;
        this.description = description;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public VehicleClassification createVC(String name, VehicleClassificationSuperType superType, double averageAxles,
        int minAxles, int maxAxles, int minLength, int maxLength) {
        return new VehicleClassification(name, superType, averageAxles, minAxles, maxAxles, minLength, maxLength);
    }

    public int getNumberOfClasses() { return vehClasses.length; }

    /** The class the vehicle was given where it was recorded; schemes override this. */
    public int getVehicleClass(Vehicle v) throws Exception { return v.getVehicleClass(); }

    /** The class vehicles that fit no class get: the first. */
    public int getUnclassified() { return 0; }

    /** Whether this scheme's class replaces the vehicle's recorded class when it classifies. */
    public void setOverrideClassification(boolean override) { this.overrideClassification = override; }

    @Override
    public boolean doFilter(Vehicle v) throws Exception {
        int c = getVehicleClass(v);
        if (overrideClassification) v.setVehicleClass(c);
        return true;
    }

    /** 1 for a car, 2 for a truck, 3 for an error or unknown class, by the class's kind. */
    public int isCarTruckError(int vehClass) {
        if (vehClass < 0 || vehClass >= vehClasses.length || vehClasses[vehClass] == null) return 3;
        VehicleClassificationSuperType t = (VehicleClassificationSuperType) vehClasses[vehClass].get(VehicleClassification.VehClassSchemeProperty.superType);
        return t == VehicleClassificationSuperType.passenger_cars ? 1 : t == VehicleClassificationSuperType.error ? 3 : 2;
    }
}
