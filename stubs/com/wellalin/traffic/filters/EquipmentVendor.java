// Stand-in for the host product's EquipmentVendor: only the members this project calls.
package com.wellalin.traffic.filters;

public enum EquipmentVendor { ElnoRel, Wellalin }
