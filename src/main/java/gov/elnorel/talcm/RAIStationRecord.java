/*
 * Holds one station in the RAI layout as public fields. TALCMStationRecord.toRAIRecord fills it,
 * and TALCM_IO.convertRAI writes the fields out in declaration order.
 */
package gov.elnorel.talcm;

import java.util.Date;

public class RAIStationRecord implements Comparable{

    public int RAI_ID;
    public String Previous_Asset_ID;
    public String Facility;
    public String Op_Status;
    public String Road_Classification;
    public String STR_Search_Field;
    public String Suburb;
    public String Comments;
    public String Municipality;
    public String Region;
    public String Map;
    public String Grid_Reference;
    public int Speed_Zone ;
    public String Lanes;
    public Date Switch_on_date;
    public String Machine_Type;
    public String Modem_Type;
    public String Line_Number;
    public String Account_Number;
    public String Service_Provider;
    public double Latitude;
    public double Longitude;

    /**
     * Orders records by RAI_ID, lowest first; 5 against 9 gives -4. An argument that is not a
     * RAIStationRecord fails the cast with ClassCastException.
     */
    public int compareTo(Object o){
       RAIStationRecord to = (RAIStationRecord) o;
       return RAI_ID - to.RAI_ID;
    }
}
