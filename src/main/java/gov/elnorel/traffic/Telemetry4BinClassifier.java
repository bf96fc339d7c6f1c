/*
 * Sets up a fixed five-class vehicle length classifier through the inherited setNameDesc and add
 * calls, all in the constructor.
 */
package gov.elnorel.traffic;

import com.wellalin.traffic.common.VehicleClassificationSuperType;
import com.wellalin.traffic.filters.VehicleLengthClassifier;

public class Telemetry4BinClassifier extends VehicleLengthClassifier {

    public Telemetry4BinClassifier(){
        super.setNameDesc(5,
                "Telemetry - 4 Bin", "ElnoRel Telemetry - 4 bin based on length");

        super.add(0, "Error",          0.5, VehicleClassificationSuperType.error,                1.0  );
        super.add(1, "Cars",           5.8, VehicleClassificationSuperType.passenger_cars,       2.0  );
        super.add(2, "Rigid Trucks",  13.0, VehicleClassificationSuperType.single_unit_trucks,   4.0  );
        super.add(3, "Semis",         22.8, VehicleClassificationSuperType.combination_trucks,   5.8  );
        // Semis and B-Doubles share the combination_trucks super type, so anything grouped by
        // super type merges these two bins.
        super.add(4, "B-Doubles",     35.0, VehicleClassificationSuperType.combination_trucks,   11.0 );
    }

    public String getID() {
        return "vrtelem4bin";
    }
}
