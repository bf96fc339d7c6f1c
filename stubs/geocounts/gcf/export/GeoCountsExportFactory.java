// Stand-in for the host product's GeoCountsExportFactory: only the members this project calls.
package geocounts.gcf.export;

import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.VehicleTallyRec;

import java.io.File;
import java.util.function.Predicate;

/** The two kinds of GeoCounts exporter the host runs: one data file to one output, or several to one. */
public class GeoCountsExportFactory {

    /** Exports one GeoCounts data file; init is given the export's parameter text first. */
    public abstract static class GeoCountsExportSingle {
        public abstract GeoCountsExportInfo getInfo();

        public abstract void init(String param) throws Exception;

        public abstract boolean canExport(RawTrafficDataFilename fileName, RawTrafficDataHeader header);

        /** Writes into dirToWriteData and returns the name of the file written there. */
        public abstract String export(RawTrafficDataFilename fileName, RawTrafficData data, File dirToWriteData,
            boolean metricOrUSCustomary) throws Exception;

        /** Which vehicles and tallies the next export takes (null: all). */
        public abstract void setFilters(Predicate<? super VehicleRec> vehicleFilter, Predicate<? super VehicleTallyRec> tallyFilter);
    }

    /** Exports several GeoCounts data files into one output. */
    public interface GeoCountsExportMulti {
        GeoCountsExportInfo getInfo();

        void init(String param) throws Exception;

        boolean canExport(RawTrafficDataFilename[] fileNames, RawTrafficDataHeader[] headers);

        /** Writes into dirToWriteData and returns the name of the file written there. */
        String export(Iterable<? extends RawTrafficDataPlusFilename> dataFiles, File dirToWriteData, boolean metricOrUSCustomary)
            throws Exception;
    }
}
