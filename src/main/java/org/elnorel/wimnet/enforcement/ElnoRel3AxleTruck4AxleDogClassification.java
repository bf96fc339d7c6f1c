/*
 * A failed enforcement result whose name holds the truck-and-dog violation text; the officer
 * removes these before measuring again.
 */
package org.elnorel.wimnet.enforcement;

import com.deus.wim.enforcement.EnforcementClassification;

public class ElnoRel3AxleTruck4AxleDogClassification extends EnforcementClassification {
    
    /** Creates a new instance of ElnoRel3AxleTruck4AxleDogClassification */
    public ElnoRel3AxleTruck4AxleDogClassification(String name) {
		super(name);	
    }
    
}
