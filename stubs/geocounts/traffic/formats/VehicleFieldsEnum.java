// Stand-in for the host product's VehicleFieldsEnum: only the members this project calls.
package geocounts.traffic.formats;

/** The vehicle fields a file records (header VV), each read and written as text. */
public enum VehicleFieldsEnum {
    speed {
        public String get(VehicleRec v) { return RawFmtUtils.format(v.speedKph); }
        public void set(VehicleRec v, String s) { v.speedKph = Double.parseDouble(s); }
    },
    vclass {
        public String get(VehicleRec v) { return Integer.toString(v.getTCValue()); }
        public void set(VehicleRec v, String s) { v.setTCValue(Integer.parseInt(s)); }
    },
    naxles {
        public String get(VehicleRec v) { return Integer.toString(v.naxles); }
        public void set(VehicleRec v, String s) { v.naxles = Integer.parseInt(s); }
    },
    ngroups {
        public String get(VehicleRec v) { return Integer.toString(v.ngroups); }
        public void set(VehicleRec v, String s) { v.ngroups = Integer.parseInt(s); }
    },
    wbase {
        public String get(VehicleRec v) { return RawFmtUtils.format(v.wheelbaseMeters); }
        public void set(VehicleRec v, String s) { v.wheelbaseMeters = Double.parseDouble(s); }
    },
    qc {
        public String get(VehicleRec v) { return Integer.toString(v.otherClassifications.qc); }
        public void set(VehicleRec v, String s) { v.otherClassifications.qc = Integer.parseInt(s); }
    },
    length {
        public String get(VehicleRec v) { return RawFmtUtils.format(v.lengthMeters); }
        public void set(VehicleRec v, String s) { v.lengthMeters = Double.parseDouble(s); }
    },
    mass {
        public String get(VehicleRec v) { return RawFmtUtils.format(v.massTonnes); }
        public void set(VehicleRec v, String s) { v.massTonnes = Double.parseDouble(s); }
    },
    masstare {
        public String get(VehicleRec v) { return RawFmtUtils.format(v.tareTonnes); }
        public void set(VehicleRec v, String s) { v.tareTonnes = Double.parseDouble(s); }
    },
    masslegal {
        public String get(VehicleRec v) { return RawFmtUtils.format(v.legalTonnes); }
        public void set(VehicleRec v, String s) { v.legalTonnes = Double.parseDouble(s); }
    },
    esal {
        public String get(VehicleRec v) { return RawFmtUtils.format(v.esal); }
        public void set(VehicleRec v, String s) { v.esal = Double.parseDouble(s); }
    };

    public abstract String get(VehicleRec v);

    public abstract void set(VehicleRec v, String value);
}
