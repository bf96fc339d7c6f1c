// Stand-in for the host product's AnnualPublicationAccuracy: only the members this project calls.
package com.wellalin.traffic.common;

/** How far a published annual figure can be trusted. */
public enum AnnualPublicationAccuracy { Optimal, Poor, Guess }
