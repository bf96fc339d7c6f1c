/*
 * Volume record extended with the AUST, LOW and HIGH integer columns of an F60 row.
 */
package org.elnorel.wimnet;

import gov.elnorel.tis.TISVolRecord;

public class F60CSVRecord extends TISVolRecord{

    public int AUST;
    
    public int LOW;
    
    public int HIGH;
}
