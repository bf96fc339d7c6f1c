// Stand-in for the host product's ClassifiedLengthDef: only the members this project calls.
package geocounts.traffic.formats;

/** Length bins (m). */
public class ClassifiedLengthDef extends ClassifiedDef {
    public int getBin(VehicleRec rec) { return getBin(rec.lengthMeters); }
}
