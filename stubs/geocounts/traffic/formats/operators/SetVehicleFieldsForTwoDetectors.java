// Stand-in for the host product's SetVehicleFieldsForTwoDetectors: only the members this project calls.
package geocounts.traffic.formats.operators;

import com.deus.wim.wellalin.WellalinPRNData;
import geocounts.traffic.formats.AxleFieldsEnum;
import geocounts.traffic.formats.VehicleFieldsEnum;

/** Declares the vehicle and axle fields that a two-detector site (axle sensors) records. */
public class SetVehicleFieldsForTwoDetectors {

    /** Also declares gross and axle masses, for a weigh-in-motion site. */
    public boolean hasWeight;

    public void operate(WellalinPRNData data) {
        for (VehicleFieldsEnum f : new VehicleFieldsEnum[] {VehicleFieldsEnum.speed, VehicleFieldsEnum.vclass,
            VehicleFieldsEnum.naxles, VehicleFieldsEnum.ngroups, VehicleFieldsEnum.wbase, VehicleFieldsEnum.length})
            data.header.VV.addField(f);
        data.header.VA.addField(AxleFieldsEnum.aspace);
        if (hasWeight) {
            data.header.VV.addField(VehicleFieldsEnum.mass);
            data.header.VA.addField(AxleFieldsEnum.amass);
        }
    }
}
