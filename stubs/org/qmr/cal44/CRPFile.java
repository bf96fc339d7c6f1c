// Stand-in for the host product's CRPFile: only the members this project calls.
package org.qmr.cal44;

import com.deus.wim.culway.CulwayLocationLoadFactors;
import com.vaultagemedia.apputils.CopyUtils;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.VehicleList;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A calibration file: plain text, one run a line,
 * {@code vehicleId,SWt_gross,CWt_gross,SWt1,CWt1,SWt2,CWt2,SWt3,CWt3} (tonnes; SWt static,
 * CWt measured); blank lines and lines starting with # are skipped.
 */
public class CRPFile {

    private final List<CRPRun> runs = new ArrayList<>();
    private final VehicleList vehicles = new VehicleList();
    private CulwayLocationLoadFactors loadFactors = new CulwayLocationLoadFactors();

    public CRPFile(File f) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (String line : CopyUtils.loadStrings(f)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] p = line.split(",");
            CRPRun r = new CRPRun(Long.parseLong(p[0].trim()));
            r.SWt_gross = Double.parseDouble(p[1].trim());
            r.CWt_gross = Double.parseDouble(p[2].trim());
            for (int k = 0; k < 3; k++) {
                r.groupWeight[k].SWt = Double.parseDouble(p[3 + 2 * k].trim());
                r.groupWeight[k].CWt = Double.parseDouble(p[4 + 2 * k].trim());
            }
            runs.add(r);
            if (!ids.contains(r.vehicleId)) {
                ids.add(r.vehicleId);
                Vehicle v = new Vehicle(0);
                v.setId(r.vehicleId);
                vehicles.add(v);
            }
        }
    }

    /** One vehicle per test vehicle id, in the order they first appear. */
    public VehicleList getCalibrationVehicles() { return vehicles; }

    public List<CRPRun> getRuns(long vehicleId) {
        List<CRPRun> result = new ArrayList<>();
        for (CRPRun r : runs) if (r.vehicleId == vehicleId) result.add(r);
        return result;
    }

    public CulwayLocationLoadFactors getLoadFactors() { return loadFactors; }

    public void setLoadFactors(CulwayLocationLoadFactors f) { loadFactors = f; }
}
