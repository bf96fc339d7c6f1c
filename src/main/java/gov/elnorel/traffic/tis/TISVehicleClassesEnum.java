/*
 * Maps vehicle class codes to an AUSTROADS94 number. The code is the constant name after its
 * underscore, so _746 gives 746. Only _757 is non-motorized, and fromITM returns null for an
 * unknown code.
 */
package gov.elnorel.traffic.tis;

public enum TISVehicleClassesEnum {
	_720(1), _721(2), _730(3), _731(4), _732(5), _737(6), _738(7), 
	_739(8), _740(9), _743(10), _744(11), _745(12), _746(14), 
	_757(15) {public boolean isMotorized() { return false; }};
	
	public int getCode() {
		return Integer.parseInt(name().substring(1));
	}
	
	public final int AUSTROADS94; 
	TISVehicleClassesEnum(int austroads94) {
		this.AUSTROADS94 = austroads94;
	}
	
	public boolean isMotorized() { return true; }
	
	public static TISVehicleClassesEnum fromITM(int itm) {
		try {
			return valueOf("_" + itm);
		} catch(Exception e) {
			return null;
		}
	}
}
