// Stand-in for the host product's CoordinateReader: only the members this project calls.
package com.wellalin.traffic.common;

import java.io.File;
import java.util.List;

/** Reads the coordinates of the stations in a file. */
public interface CoordinateReader {

    class CoordinateReaderParams {
        /** Also list stations whose latitude and longitude are both 0. */
        public boolean addIfZero;
    }

    List<StationCoordinates> getCoordinates(File file, CoordinateReaderParams params) throws Exception;
}
