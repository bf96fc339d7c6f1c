// Stand-in for the host product's CustomStationFileIO: only the members this project calls.
package com.wellalin.traffic;

import com.wellalin.traffic.common.StationCodecDefinition;

/** A customer's station file readers and writers, named by class. */
public interface CustomStationFileIO {

    StationCodecDefinition[] getReaders() throws Exception;

    StationCodecDefinition[] getWriters() throws Exception;
}
