// Stand-in for the host product's ClassifiedSpeedDef: only the members this project calls.
package geocounts.traffic.formats;

/** Speed bins (km/h). */
public class ClassifiedSpeedDef extends ClassifiedDef {
    public int getBin(VehicleRec rec) { return getBin(rec.speedKph); }
}
