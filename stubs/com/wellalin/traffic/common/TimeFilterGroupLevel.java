// Stand-in for the host product's TimeFilterGroupLevel: only the members this project calls.
package com.wellalin.traffic.common;

/** What the object id of a time filter names. */
public enum TimeFilterGroupLevel { STATION }
