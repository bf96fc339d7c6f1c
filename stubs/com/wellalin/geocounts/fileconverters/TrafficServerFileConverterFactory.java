// Stand-in for the host product's TrafficServerFileConverterFactory: only the members this project calls.
package com.wellalin.geocounts.fileconverters;

import geocounts.GeoCountsRawFileConverter;

/** Gives the host's converter of a raw-file layout by its id. */
public class TrafficServerFileConverterFactory {

    /** "geocounts": GeoCounts TXT itself; "tirtl_csv": TIRTL vehicle CSV. Any other id throws, naming it. */
    public GeoCountsRawFileConverter newConverter(String id) throws Exception {
        if ("geocounts".equals(id)) return new GCDummyConverter();
        if ("tirtl_csv".equals(id)) return new com.wellalin.traffic.codecs.tirtl.TirtlCSVConverter();
        throw new Exception("No file converter for the format " + id);
    }
}
