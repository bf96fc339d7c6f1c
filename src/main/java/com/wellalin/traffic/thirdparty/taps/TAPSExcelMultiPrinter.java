/*
 * Exports a batch of traffic data files as one zip archive. A single XLSX TAPS printer writes one
 * report per input file into the target directory, and the written files are then zipped together.
 * init passes its parameter to that shared printer, so one set of options applies to every file.
 * getInfo keeps the printer's description but reports version 1.0 and zip output.
 */
package com.wellalin.traffic.thirdparty.taps;

import com.vaultagemedia.io.Zipper;

import geocounts.gcf.export.GeoCountsExportFactory;
import geocounts.gcf.export.GeoCountsExportInfo;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;

import java.io.File;
import java.util.HashMap;

/**
 * Exports each data file with a {@link TAPSExcelPrinterXLSX} and bundles the results into one zip.
 */
public class TAPSExcelMultiPrinter implements GeoCountsExportFactory.GeoCountsExportMulti {
    private final TAPSExcelPrinter single;

    public TAPSExcelMultiPrinter() {
        this.single = new TAPSExcelPrinterXLSX();
    }

    public GeoCountsExportInfo getInfo() {
        GeoCountsExportInfo result = single.getInfo();
        result.version = "1.0";
        result.ext = "zip";
        return result;
    }

    public boolean canExport(RawTrafficDataFilename[] fileNames, RawTrafficDataHeader[] headers) {
        if (headers.length == 0)
            return false;
        else
            return single.canExport(fileNames[0], headers[0]);
    }

    public String export(Iterable<? extends RawTrafficDataPlusFilename> dataFiles, File dirToWriteData, boolean metricOrUSCustomary) throws Exception {
        HashMap<File, String> files = new HashMap<File, String>();

        for (RawTrafficDataPlusFilename dataFile : dataFiles) {
            // Filters are reset to null before every file because the same printer instance is
            // reused for the whole batch.
            single.setFilters(null, null);
            String fileName = single.export(dataFile.fileName, dataFile.data, dirToWriteData, metricOrUSCustomary);
            // The map is keyed by File, so two inputs whose reports get the same name leave a
            // single zip entry. With no inputs, the map handed to Zipper is empty.
            files.put(new File(dirToWriteData, fileName), fileName);
        }

        File outputZip = new File(dirToWriteData, "taps_rjt.zip");
        Zipper.zip(files, outputZip);
        return outputZip.getName();
    }

    public void init(String param) throws Exception {
        single.init(param);
    }
}
