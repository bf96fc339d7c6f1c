/*
 * Parses a station id string into a site id and, for one format, an LGA code, then rebuilds the id
 * in any of three display formats. set tries the FormatVariants constants in declaration order
 * (plain number, "hf_" prefix, then LGA form) and stops at the first whose convert accepts the
 * string. Each convert writes into the shared FormatElements held in data, and toStationId reads
 * it back, so set must run before toStationId. The same constants serve as the display format
 * list.
 */
package gov.elnorel.traffic;

import bias.security.User;

import com.wellalin.traffic.common.NameDescriptionInterface;
import com.wellalin.traffic.common.RegionalHierarchy;
import com.wellalin.traffic.common.StationIdentification;

/**
 * Station identification for the Victorian site id formats.
 */
public class StatAndLoc extends StationIdentification {

    /**
     * Mutable holder for the parsed parts. Only the LGA format sets lgaCode, so after an hf or
     * plain match it keeps whatever an earlier parse or clear left.
     */
    public class FormatElements {
        
        public int lgaCode;
        public String siteID;

        public void clear(){
            siteID = null;
            lgaCode = 0;
        }
    }        

    private final FormatElements data = new FormatElements();
            
    public StatAndLoc(){
        super();      
    }

    @Override
    public void reset(){
        data.clear();
    }

    @Override
    protected void set(String stationId, RegionalHierarchy regionHierarchy)
            throws Exception {
        //regionHierarchy ignored
        //try each format in turn: plain site number, "hf_ssss",
        //then "nnn_ssssssss" (lga code, followed by site id)

        for (FormatVariants v : FormatVariants.values()) {
            // If no variant accepts the string, the method returns without error and data keeps
            // its previous contents. "012_77" fails the number parse and lacks the "hf_" prefix,
            // so it reaches lga.
            if (v.convert(stationId, data)) {
                return;
            }
        }
    }

    @Override
    public NameDescriptionInterface [] getDisplayFormats() {
        return FormatVariants.values();
    }

    public StationIdentification.StationIdentificationUserInformation getFieldConstraintInformation(){
        return new StationIdentification.StationIdentificationUserInformation(this, new String[]{"10983"});
    }

    public StationIdentification.StationIdentificationFieldDefinition[] getFieldDefinitions(User u) {
        return fieldDefs;
    }
    private static StationIdentification.StationIdentificationFieldDefinition[] fieldDefs = new StationIdentification.StationIdentificationFieldDefinition[0];

    public StationIdentification.StationIdentificationField[] getFields(User u) {
        return new StationIdentification.StationIdentificationField[0];
    }

    public int getMinimumNumberOfStartingCharsForSearch() {
        return 3;
    }

    public int getPrimaryRegionFieldId() {
        return -1;
    }

    public String getSystemName() {
        return "Victorian types";
    }

    public String toStationId(int displayFormatID) {
        // Index 0 is statloc, 1 is hf and 2 is lga; any other value throws
        // ArrayIndexOutOfBoundsException.
        return FormatVariants.values()[displayFormatID].toStationID(data);
    }

    enum FormatVariants implements NameDescriptionInterface
    {
        statloc("ElnoRel Stat and Loc"){
            @Override
            public String toStationID(FormatElements data){
                return data.siteID;
            }
            
            @Override
            public boolean convert (String raw, FormatElements data){
                try{
                    //check if is number ...
                    data.siteID = Integer.toString(Integer.parseInt(raw));
                    return true;
                }
                catch (Exception ex){
                    //not a number //ignore
                }
                return false;
            }
        },

        hf("ElnoRel HF"){
            @Override
            public String toStationID(FormatElements data){
                return "hf_" + data.siteID;
            }

            @Override
            public boolean convert (String raw, FormatElements data){
                final String HF = "hf_";
                if (raw.startsWith(HF)){
                    // Everything after the prefix is kept unchecked, so "hf_" alone gives an empty
                    // site id.
                    data.siteID = raw.substring(HF.length());
                    return true;
                }
                return false;
            }
        },

        lga("Victorian LGA"){
            @Override
            public String toStationID(FormatElements data){
                StringBuilder result = new StringBuilder();
                // lgaCode holds an int, so an input of "012" was stored as 12, and its leading
                // zero has to be rebuilt here through padZeros.
                result.append(padZeros(data.lgaCode, 3));
                result.append('_');
                result.append(data.siteID);
                return result.toString();
            }

            @Override
            public boolean convert (String raw, FormatElements data){
                try{
                    int pos = raw.indexOf('_');
                    // The first underscore must sit at index 3, so "012_ABC" gives lgaCode 12 and
                    // siteID "ABC", while "12_ABC" is rejected. For "abc_1" the parse throws
                    // before any assignment, so data is left unchanged.
                    if (pos != 3){
                        //not in required format
                        return false;
                    }
                    data.lgaCode = Integer.parseInt(raw.substring(0, pos));
                    data.siteID = raw.substring(pos+1);
                    return true;
                }
                catch (Exception e){
                    //unable to parse in to integer
                    //ignore
                }
                return false;
            }
        };

        private final String desc;

        private FormatVariants(final String d){
            desc = d;
        }

        public abstract String toStationID(FormatElements data);
        public abstract boolean convert (String raw, FormatElements data);

        /**
         * The id is the constant name ("statloc", "hf" or "lga"), so renaming a constant changes
         * the id.
         */
        public String getId(){
            return name();
        }
        public String getDescription(){
            return desc;
        }
    }    
}
