/*
 * Turns the route codes of the route numbering convention for AUSStates.vic into a functional road
 * classification system, one classification per code, with ids counting from 1. The constructor
 * fills a fixed array of four, and getRoadClass reads it back by id.
 */
package gov.elnorel.traffic;

import com.wellalin.traffic.common.RoadClassification;
import com.wellalin.traffic.common.RoadClassificationImpl;
import com.wellalin.traffic.common.RoadClassificationSystem;
import com.wellalin.traffic.common.RoadClassificationSystemType;
import com.wellalin.traffic.common.RoadSystemCode;

import gov.quavenor.traffic.AUSStates;
import gov.quavenor.traffic.AustralianRouteNumberingConvention;

import java.util.List;

public class ElnoRelRoadClassificationSystem implements RoadClassificationSystem {
	
	private RoadClassificationImpl data[];

	/**
	 * The code at list position i becomes id i+1, named by its toString and described by its
	 * description; slots the list does not reach stay null.
	 */
	public ElnoRelRoadClassificationSystem() {
		this.data = new RoadClassificationImpl[4];
		
		AustralianRouteNumberingConvention rnc = new AustralianRouteNumberingConvention(AUSStates.vic);
		List<com.wellalin.traffic.common.RoadSystemCode> rt = rnc.getRouteCodes();
		
		for(int i=0; i<rt.size(); i++) {
			RoadSystemCode routeType = rt.get(i);
			RoadClassificationImpl rfc = new RoadClassificationImpl();
			rfc.setup(i+1, routeType.toString(), routeType.getDescription(), null, this);
			this.data[i] = rfc;
		}
	}

	@Override
	public String[] getCategories() {
		return null;
	}

	/**
	 * Reports the array length, 4, whether or not every slot was filled.
	 */
	@Override
	public int getMaxID() {
		return this.data.length;
	}

	/**
	 * Turns the 1-based id into a slot; ids below 1 or above 4 land in the catch and give null, as
	 * does an unfilled slot.
	 */
	@Override
	public RoadClassification getRoadClass(int rfc) {
		try {
			return this.data[rfc-1];
		}
		catch(ArrayIndexOutOfBoundsException ex) {}
		return null;
	}

	@Override
	public boolean isNumeric() {
		return false;
	}

	@Override
	public RoadClassificationSystemType getType() {
		return com.wellalin.traffic.common.RoadClassificationSystemType.functional;
	}

	@Override
	public String getExtensionDescription() {
		return getDescription();
	}

	@Override
	public String getExtensionName() {
		return "RFC System";
	}

	@Override
	public long getGCID() {
		return 0;
	}

	@Override
	public boolean isExtended() {
		return true;
	}

	@Override
	public String getDescription() {
		return "ElnoRel Road Classification System";
	}

	@Override
	public String getId() {
		return "vicroadsrfc";
	}

	@Override
	public String getReference() {
		return null;
	}

}
