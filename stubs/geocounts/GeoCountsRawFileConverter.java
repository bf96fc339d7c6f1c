// Stand-in for the host product's GeoCountsRawFileConverter: only the members this project calls.
package geocounts;

import java.io.File;

/** Turns a raw traffic file of one layout into GeoCounts TXT files. */
public abstract class GeoCountsRawFileConverter {

    public abstract boolean canConvert(File rawfile);

    public GeoCountsRawFileConverterOptions createOptions() {
        return new GeoCountsRawFileConverterOptions();
    }

    /**
     * Writes the GeoCounts data of input into dirToWriteData and returns the name, relative to
     * that folder, of the file (or folder of files) written.
     */
    public abstract String convert(File input, File dirToWriteData, GeoCountsRawFileConverterOptions options,
        SimpleContinuePredicate shouldContinue) throws Exception;
}
