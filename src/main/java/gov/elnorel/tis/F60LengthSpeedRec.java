/*
 * TISVolRecord tagged with TYPE 'C', adding length, speed bin and speed limit fields.
 */
package gov.elnorel.tis;

public class F60LengthSpeedRec extends TISVolRecord {

    public int NBLENGTH;
    public int NBSPEEDBIN;
    public int NBSPEEDLIMIT;

    public F60LengthSpeedRec(){
        TYPE = 'C';
    }
}
