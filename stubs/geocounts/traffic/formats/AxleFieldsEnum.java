// Stand-in for the host product's AxleFieldsEnum: only the members this project calls.
package geocounts.traffic.formats;

/** The axle fields a file records (header VA), each read and written as text. */
public enum AxleFieldsEnum {
    aspace {
        public String get(AxleRec a) { return RawFmtUtils.format(a.aspaceMeters); }
        public void set(AxleRec a, String v) { a.aspaceMeters = Double.parseDouble(v); }
    },
    amass {
        public String get(AxleRec a) { return RawFmtUtils.format(a.massTonnes); }
        public void set(AxleRec a, String v) { a.massTonnes = Double.parseDouble(v); }
    };

    public abstract String get(AxleRec a);

    public abstract void set(AxleRec a, String value);
}
