// Stand-in for the host product's VehicleClassificationSuperType: only the members this project calls.
package com.wellalin.traffic.common;

/** The broad kind of vehicle a class belongs to. */
public enum VehicleClassificationSuperType { error, passenger_cars, single_unit_trucks, combination_trucks }
