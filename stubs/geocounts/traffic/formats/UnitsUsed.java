// Stand-in for the host product's UnitsUsed: only the members this project calls.
package geocounts.traffic.formats;

/** The units a file's values are in (header F.FU); the stand-in's files are metric. */
public class UnitsUsed {

    public enum SystemOfUnits {
        metric, uscustomary;

        public UnitsUsed createDefault() { return new UnitsUsed(this); }
    }

    public final SystemOfUnits system;

    public UnitsUsed(SystemOfUnits system) { this.system = system; }

    /** Km/h of a speed in these units. */
    public double toKph(double speed) { return system == SystemOfUnits.metric ? speed : speed * 1.609344; }
}
