// Stand-in for the host product's RawTrafficDataHeader: only the members this project calls.
package geocounts.traffic.formats;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What a GeoCounts file says about its data: the station (S), the file (F), the tallies (T)
 * and which vehicle (VV) and axle (VA) fields each vehicle record carries.
 */
public class RawTrafficDataHeader {

    /** An ordered set of the fields a file records. */
    public static class FieldList<E extends Enum<E>> {
        private final List<E> fields = new ArrayList<>();

        public void addField(E field) {
            if (!fields.contains(field)) fields.add(field);
        }

        public void removeField(E field) { fields.remove(field); }

        public boolean contains(E field) { return fields.contains(field); }

        public void clear() { fields.clear(); }

        /** True when any field is recorded. */
        public boolean isRecording() { return !fields.isEmpty(); }

        /** The fields, in the order they sit in each record. */
        public List<E> list() { return fields; }
    }

    /** Vehicle fields (VV); a file with none holds no vehicles. */
    public static class VehicleFieldList extends FieldList<VehicleFieldsEnum> {
        public VehicleRec create(int channelID, long time) {
            VehicleRec v = new VehicleRec();
            v.channelID = channelID;
            v.time = time;
            return v;
        }
    }

    /** Where the data came from (FV). */
    public static class FileVersion {
        /** Names of the source files, first the one converted. */
        public final List<String> sourceFilenames = new ArrayList<>();
        /** What made the file, and that producer's version. */
        public String producer, producerVersion;
        /** Layout of the source data. */
        public String format;

        public void addSource(String name) { sourceFilenames.add(name); }

        public void addSourceFile(File f) { addSource(f.getName()); }
    }

    /** The file part (F). */
    public static class FileInfo {
        /** When the file was made (0 when unknown). */
        public long FD;
        /** Free comment. */
        public String FE;
        public final FileVersion FV = new FileVersion();
        /** Units of the values. */
        public UnitsUsed FU = UnitsUsed.SystemOfUnits.metric.createDefault();
    }

    public final RawTrafficDataStation S = new RawTrafficDataStation();
    public final FileInfo F = new FileInfo();
    public final TallyRecordsDef T = new TallyRecordsDef();
    public final VehicleFieldList VV = new VehicleFieldList();
    public final FieldList<AxleFieldsEnum> VA = new FieldList<>();

    public List<ChannelData> getAllChannels() { return S.getAllChannels(); }
}
