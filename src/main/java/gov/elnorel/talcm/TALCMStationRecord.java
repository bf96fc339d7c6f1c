/*
 * Holds one TALCM station row as public fields, filled column by column by TALCM_IO.parseTALCM,
 * and converts it to an RAIStationRecord. Most fields are copied straight across. SiteDemangler
 * splits the location description into a road or route part and a description. The GPS text is
 * split and parsed into latitude and longitude.
 */
package gov.elnorel.talcm;

import com.wellalin.traffic.common.SiteDemangler;

import java.util.Date;

public class TALCMStationRecord {

    public String Network;
    public String Station_Number;
    public String Status;
    public int Stats_Number;
    public String Funding_Department;
    public String Location1;
    public String Location2;
    public String RoadNumber;
    public String Location_Description;
    public String Area;
    public double KM;
    public String City;
    public String Additional_Location_Info;
    public String Shire;
    public String ElnoRel_Region;

    public String Map_Ref;
    public int Speed_Zone;
    public String Lanes;
    public String Loop_Size;
    public Date Date_Created;
    public String Cab_Position;
    public String Comments;
    public String Cabinet_Type;
    public String Cabinet_Doors;
    public String Cabinet_Color;
    public String Key_Type;
    public String ID_Sign;
    public String Volt_Sign;
    public String Machine_Channel_1;
    public String Machine_Channel_2;
    public String Machine_Type;
    public String Modem_Type;
    public String Work_Order_Number;
    public String Power_Account;
    public String Power_Company;
    public String Telemetry_System;
    public String Phone_Number;
    public String Operational_Status;
    public String RCD;
    public int Turn_Around_Time;
    public int RAI_Number;
    public int Number_Of_Cabinets;
    public String GPS_Coordinates; //latitude and longitude separated by a space or tab

    /**
     * Returns a new RAIStationRecord and leaves this record unchanged. Map_Ref fills both Map and
     * Grid_Reference. Phone_Number, Power_Account and Power_Company become Line_Number,
     * Account_Number and Service_Provider.
     */
    public RAIStationRecord toRAIRecord(){
        SiteDemangler sd = new SiteDemangler();
        SiteDemangler.RoadOrRouteAndDescription readDesc = sd.deMangleRoadDescription(Location_Description,null);
        
        RAIStationRecord rai = new RAIStationRecord();
        rai.RAI_ID = RAI_Number;
        rai.Previous_Asset_ID = Station_Number;
        rai.Facility = Network;
        rai.Op_Status = Status;
        rai.Road_Classification = RoadNumber;
        rai.STR_Search_Field = readDesc.roadOrRoute;  //road or route number
        rai.Suburb = City;
        rai.Comments = readDesc.description; //location description
        rai.Municipality = Shire;
        rai.Region = ElnoRel_Region;
        rai.Map = Map_Ref;
        rai.Grid_Reference = Map_Ref;
        rai.Speed_Zone = Speed_Zone;
        rai.Lanes = Lanes;
        rai.Switch_on_date = Date_Created;
        rai.Machine_Type = Machine_Type;
        rai.Modem_Type = Modem_Type;
        rai.Line_Number = Phone_Number;
        rai.Account_Number = Power_Account;
        rai.Service_Provider = Power_Company;
        // lat, lon and space are declared outside the try so the catch can print how far parsing
        // got.
        String lat = null,lon = null;
        int space = 0;
        try{
            // A space is used when there is one, and a tab is looked for only when there is none.
            // For "-37.81 144.96", space is 6, lat is "-37.81" and lon is "144.96". trim removes
            // any extra blanks around either part.
            space = GPS_Coordinates.indexOf(' ');
            if(space == -1)space = GPS_Coordinates.indexOf('\t');
            lat = GPS_Coordinates.substring(0,space).trim();
            lon = GPS_Coordinates.substring(space+1).trim();
            rai.Latitude = Double.parseDouble(lat);
            rai.Longitude = Double.parseDouble(lon);
        }catch(Exception ex){
            System.out.println(rai.Facility +" "+ rai.RAI_ID +" '"+ GPS_Coordinates+"' "+ lat +" "+ lon +" " + space);
        }
        return rai;
    }
}
