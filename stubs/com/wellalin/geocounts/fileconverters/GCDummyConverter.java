// Stand-in for the host product's GCDummyConverter: only the members this project calls.
package com.wellalin.geocounts.fileconverters;

import geocounts.GenericCountFileFormat;
import geocounts.GeoCountsRawFileConverterOptions;
import geocounts.formats.io.RawTrafficDataFileTXTDecoder;
import geocounts.traffic.formats.RawTrafficData;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

/** "Converts" a file that is GeoCounts TXT already: reads it and writes it under its GeoCounts name. */
public class GCDummyConverter extends AbstractTrafficFileConverter {

    @Override
    public GenericCountFileFormat getGenericFormat(File rawfile) {
        return GenericCountFileFormat.delimited;
    }

    /** A .txt file whose first line is a GeoCounts header line ("XX value"). */
    @Override
    public boolean canConvert(String fileName, List<String> lines) {
        return fileName.toLowerCase().endsWith(".txt") && !lines.isEmpty() && lines.get(0).matches("[A-Z]{2} .*");
    }

    /** The station ID is the file's SI, or its name without extension when it has none. */
    @Override
    protected String doConvert(File input, File dirToWriteData, GeoCountsRawFileConverterOptions options,
        Predicate<Object> shouldContinue) throws Exception {
        RawTrafficData data = RawTrafficDataFileTXTDecoder.loadFromFile(input, true);
        String stationID = data.header.S.SI.get();
        if (stationID == null) stationID = input.getName().replaceFirst("\\.[^.]*$", "");
        return writeGCData(data, stationID, dirToWriteData);
    }
}
