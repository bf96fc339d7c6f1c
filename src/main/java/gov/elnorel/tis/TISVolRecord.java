/*
 * Shared fields of TIS volume records. getTime returns DATE so the record can be ordered in time,
 * and V holds 24 hourly counts.
 */
package gov.elnorel.tis;

import geocounts.traffic.formats.TimedObject;

public abstract class TISVolRecord implements TimedObject{

    public char TYPE;
    public int NBTS;
    public int NBLTS;//number of lanes
    public long DATE;
    public long getTime(){return DATE; }
    public final int[] V = new int[24];  //hourly volumes
}
