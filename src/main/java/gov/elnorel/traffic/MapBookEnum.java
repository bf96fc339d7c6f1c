package gov.elnorel.traffic;

import com.vaultagemedia.maps.MapFactory;
import com.vaultagemedia.maps.SDMapImage;

public enum MapBookEnum {
	Melway,
	ElnoRel;
	
	public static MapBookEnum getMapBook(String mapRef) {
		if (mapRef==null)
			return null; 
		// References starting with "C" are ElnoRel. Anything else, including an empty string, is
		// Melway; null gives null.
		if (mapRef.startsWith("C"))
			return ElnoRel; 
		return Melway; 
	}
	
	public SDMapImage createSDMap() throws Exception {
		// The factory key is the lower-cased constant name, so renaming a constant changes the map
		// that is loaded.
		return (SDMapImage) MapFactory.create(name().toLowerCase());   //todo: not great design - get rid of "lowercase"
	}
	
}
