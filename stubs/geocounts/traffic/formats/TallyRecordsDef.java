// Stand-in for the host product's TallyRecordsDef: only the members this project calls.
package geocounts.traffic.formats;

/** The header's tally part (T): period length, tally fields and classification scheme. */
public class TallyRecordsDef {
    public TallyDurationEnum TD = TallyDurationEnum.off;
    public final RawTrafficDataHeader.FieldList<TrafficMonitoringTallyFieldNamespace> TF = new RawTrafficDataHeader.FieldList<>();
    /** Classification scheme of the vehicle classes and class counts (null when none). */
    public WKClassificationSystemName TC;
    /** Length and speed bins the tallies count by (none: not recording). */
    public final ClassifiedLengthDef TL = new ClassifiedLengthDef();
    public final ClassifiedSpeedDef TS = new ClassifiedSpeedDef();

    /** A tally for the channel over period p (from 0) of the hour starting at hourStart. */
    public VehicleTallyRec create(int channelID, int p, long hourStart) {
        long time = hourStart + p * TD.minutes * 60000L;
        return new VehicleTallyRec(channelID, time, TC == null ? 0 : TC.classes);
    }
}
