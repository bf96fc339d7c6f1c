// Stand-in for the host product's LanePurpose: only the members this project calls.
package com.wellalin.traffic.common;

/** What a monitored lane carries. */
public enum LanePurpose { mainlane, rampon, rampoff }
