// Stand-in for the host product's VehicleClassifierDefinition: only the members this project calls.
package com.wellalin.traffic;

/** A vehicle classifier offered under an id, by class name. */
public class VehicleClassifierDefinition {

    public final String id;
    public final String className;
    public final boolean isLengthClassifier;

    public VehicleClassifierDefinition(String id, String className, boolean isLengthClassifier) {
        this.id = id;
        this.className = className;
        this.isLengthClassifier = isLengthClassifier;
    }
}
