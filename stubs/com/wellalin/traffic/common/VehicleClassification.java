// Stand-in for the host product's VehicleClassification: only the members this project calls.
package com.wellalin.traffic.common;

/** One class of a classification scheme: its name, kind, typical axle count and axle and length ranges (m). */
public class VehicleClassification {

    public enum VehClassSchemeProperty { name, superType, averageAxles, minAxles, maxAxles, minLength, maxLength }

    private final Object[] values;

    public VehicleClassification(String name, VehicleClassificationSuperType superType, double averageAxles,
                                 int minAxles, int maxAxles, int minLength, int maxLength) {
        values = new Object[] { name, superType, averageAxles, minAxles, maxAxles, minLength, maxLength };
    }

    public String getName() { return (String) values[0]; }

    public Object get(VehClassSchemeProperty property) { return values[property.ordinal()]; }
}
