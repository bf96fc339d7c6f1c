/*
 * Length-based classifier with five classes, coded 0 to 4 from Error to B-Doubles, each with a
 * length value rising from 0.5 to 30; semis and B-doubles share the combination-truck super type.
 */
package gov.elnorel.traffic;

import com.wellalin.traffic.common.VehicleClassificationSuperType;
import com.wellalin.traffic.filters.VehicleLengthClassifier;

public class RSMAM4BinClassifier extends VehicleLengthClassifier {
	
	public RSMAM4BinClassifier()  {
		super();
		super.setNameDesc(5, "RSMAM - 4 Bin", "ElnoRel RSMAM - 4 bin based on length");
		super.add(0, "Error", 0.5, VehicleClassificationSuperType.error, 1);
		super.add(1, "Cars", 6, VehicleClassificationSuperType.passenger_cars, 2);
		super.add(2, "Rigid Trucks", 13.5, VehicleClassificationSuperType.single_unit_trucks, 4);
		super.add(3, "Semis", 21, VehicleClassificationSuperType.combination_trucks	, 5.8	);
		super.add(4, "B-Doubles", 30, VehicleClassificationSuperType.combination_trucks	, 11	);
	}

	@Override
	public String getID() {
		return "vrrsmam";
	}

}
