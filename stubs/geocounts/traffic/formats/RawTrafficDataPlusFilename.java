// Stand-in for the host product's RawTrafficDataPlusFilename: only the members this project calls.
package geocounts.traffic.formats;

/** Data with the GeoCounts file name it is to be written under. */
public class RawTrafficDataPlusFilename {
    public RawTrafficData data = new RawTrafficData();
    public RawTrafficDataFilename fileName = new RawTrafficDataFilename();

    public RawTrafficDataPlusFilename() {}

    public RawTrafficDataPlusFilename(RawTrafficData data) { this.data = data; }
}
