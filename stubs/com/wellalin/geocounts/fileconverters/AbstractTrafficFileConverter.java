// Stand-in for the host product's AbstractTrafficFileConverter: only the members this project calls.
package com.wellalin.geocounts.fileconverters;

import com.deus.wim.wellalin.WellalinPRNData;
import com.vaultagemedia.apputils.CopyUtils;

import geocounts.GenericCountFileFormat;
import geocounts.GeoCountsRawFileConverter;
import geocounts.GeoCountsRawFileConverterOptions;
import geocounts.SimpleContinuePredicate;
import geocounts.formats.io.RawTrafficDataFileTXTEncoder;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The host's base of file converters: recognises a file by its name and first lines, and
 * converts it through doConvert.
 */
public abstract class AbstractTrafficFileConverter extends GeoCountsRawFileConverter {
    /** How many first lines canConvert(String, List) is shown. */
    static final int SAMPLE_LINES = 10;

    public abstract GenericCountFileFormat getGenericFormat(File rawfile);

    /** lines: the first lines of the file (up to SAMPLE_LINES; none for an empty file). */
    public abstract boolean canConvert(String fileName, List<String> lines);

    /** A file that cannot be read, or whose sample the check fails on, is not convertible. */
    @Override
    public boolean canConvert(File rawfile) {
        List<String> lines = new ArrayList<>();
        try {
            CopyUtils.parseStrings(rawfile, (n, line) -> lines.add(line) && n < SAMPLE_LINES);
            return canConvert(rawfile.getName(), lines);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The header alone, for converters that can read it without converting; null otherwise. */
    public RawTrafficDataHeader convertHeader(File input) throws Exception {
        return null;
    }

    /** Creates dirToWriteData if needed; null options are the converter's own (createOptions). */
    @Override
    public String convert(File input, File dirToWriteData, GeoCountsRawFileConverterOptions options,
        SimpleContinuePredicate shouldContinue) throws Exception {
        dirToWriteData.mkdirs();
        return doConvert(input, dirToWriteData, options != null ? options : createOptions(), shouldContinue);
    }

    protected abstract String doConvert(File input, File dirToWriteData, GeoCountsRawFileConverterOptions options,
        Predicate<Object> shouldContinue) throws Exception;

    /**
     * Writes the data to dir under the station ID (also its SI when it has none) and the start of
     * its range, and returns the file name.
     */
    protected String writeGCData(RawTrafficData data, String stationID, File dir) throws IOException {
        if (data.header.S.SI.get() == null) data.header.S.SI.set(stationID);
        RawTrafficDataFilename fn = new RawTrafficDataFilename();
        fn.setStationID(stationID);
        fn.setStartDate(RawFmtUtils.newGregorianCalendar(data.header.S.SR.getStartTime()));
        RawTrafficDataFileTXTEncoder.writeData(new File(dir, fn.toString()), data);
        return fn.toString();
    }

    /** Empty data for vehicles read from the named source file, produced by this converter. */
    protected WellalinPRNData createWellalinPRNData(String sourceName, long fileDate, Object station, Object survey) {
        WellalinPRNData data = new WellalinPRNData();
        data.header.F.FV.addSource(sourceName);
        data.header.F.FD = fileDate;
        data.header.F.FV.producer = getClass().getSimpleName();
        return data;
    }

    /** Records this converter as the data's producer, and the layout it read. */
    protected void setGKandProducer(RawTrafficData data) {
        data.header.F.FV.producer = getClass().getSimpleName();
        data.header.F.FV.format = getGenericFormat(null).name();
    }
}
