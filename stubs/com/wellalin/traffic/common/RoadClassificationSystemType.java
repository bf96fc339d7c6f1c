// Stand-in for the host product's RoadClassificationSystemType: only the members this project calls.
package com.wellalin.traffic.common;

public enum RoadClassificationSystemType { functional }
