/*
 * A failed enforcement result naming one overloaded group; the officer removes these before
 * measuring again.
 */
package org.elnorel.wimnet.enforcement;

import com.deus.wim.enforcement.EnforcementClassification;

public class ElnoRelDefaultClassification extends EnforcementClassification {
    
    /** Creates a new instance of ElnoRelDefaultClassification */
    public ElnoRelDefaultClassification(String name) {
        super(name);
    }
    
}
