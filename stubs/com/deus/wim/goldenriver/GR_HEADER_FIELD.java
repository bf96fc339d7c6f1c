// Stand-in for the host product's GR_HEADER_FIELD: only the members this project calls.
package com.deus.wim.goldenriver;

/** The header lines of a GR text file, each written "NAME = value". */
public enum GR_HEADER_FIELD {
    FORMAT, FORMATTER, INSTRUMENT, FILENAME, SITE, LOCATION, GRIDREF, HEADINGS, STARTREC, STOPREC,
    BATTERY, SENSORS, DATEFORM, UNITS, INTERVAL, PEAKTIME, PEAKINT, INTSPEC;

    public void set(GR_TextHeaderRec header, Object value) { header.set(this, value == null ? null : value.toString()); }
}
