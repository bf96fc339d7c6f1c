// Stand-in for the host product's RoadClassificationSystem: only the members this project calls.
package com.wellalin.traffic.common;

/** A set of road classes numbered from 1 to getMaxID(). */
public interface RoadClassificationSystem {

    String[] getCategories();

    String getDescription();

    String getExtensionDescription();

    String getExtensionName();

    long getGCID();

    String getId();

    int getMaxID();

    String getReference();

    RoadClassification getRoadClass(int id);

    RoadClassificationSystemType getType();

    boolean isExtended();

    boolean isNumeric();
}
