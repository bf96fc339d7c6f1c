// Stand-in for the host product's WKClassificationSystemName: only the members this project calls.
package geocounts.traffic.formats;

/** A well-known vehicle classification scheme: its name and number of classes (class 0 included). */
public final class WKClassificationSystemName {
    public static final WKClassificationSystemName
        _motorized = new WKClassificationSystemName("motorized", 2),
        _austroads94 = new WKClassificationSystemName("austroads94", 13),
        _austroads94x = new WKClassificationSystemName("austroads94x", 16);

    private final String name;
    public final int classes;

    public WKClassificationSystemName(String name, int classes) {
        this.name = name;
        this.classes = classes;
    }

    public String getName() { return name; }

    /** Makes this the scheme of the tallies and vehicle classes (TC). */
    public void set(TallyRecordsDef T) { T.TC = this; }

    /** The well-known scheme of that name, or a new one with that many classes. */
    public static WKClassificationSystemName get(String name, int classes) {
        for (WKClassificationSystemName wk : new WKClassificationSystemName[] {_motorized, _austroads94, _austroads94x})
            if (wk.name.equals(name) && wk.classes == classes) return wk;
        return new WKClassificationSystemName(name, classes);
    }
}
