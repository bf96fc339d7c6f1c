// Stand-in for the host product's GeoCountsExportInfo: only the members this project calls.
package geocounts.gcf.export;

/** What an exporter writes: its name, maker, version, file extension and what its init text means. */
public class GeoCountsExportInfo {
    public String description;
    public String manufacturer;
    public String version;
    public String ext;
    public String initParamMeaning;
}
