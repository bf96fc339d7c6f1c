// Stand-in for the host product's TrafficMapExtensions: only the members this project calls.
package com.wellalin.traffic;

/** What a feature adds to the traffic map; the feature here adds nothing. */
public class TrafficMapExtensions {
}
