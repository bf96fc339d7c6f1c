/*
 * Identifies a roadway section by one integer HF number: fromLRSId parses the text into it,
 * toString gives it back, and the single variant describes it for display with an example value.
 */
package gov.elnorel.traffic;

import com.wellalin.traffic.common.RoadwaySectionIdentificationSystem;

import java.text.ParseException;

public class ElnoRelRoadwaySectionIdentificationSystem extends RoadwaySectionIdentificationSystem {
    @Override
    public String getId() {
        return "vr_srrs_hf";
    }

    @Override
    public String getDescription() {
        return "SRRS and HF Numbering";
    }
    
    /**
     * Starts at 0, so toString returns "0" until fromLRSId has parsed a value; non-numeric input
     * makes parseInt throw NumberFormatException and leaves the old value.
     */
    private int HF=0;

    public void fromLRSId(String lrsId) throws ParseException {
        HF=Integer.parseInt(lrsId);
    }
    
    @Override
    public String toString() {
        return Integer.toString(HF);
    }

    @Override
    public String getLRSIDTerm(int variant) {
        return "HF";
    }
    
    @Override
    public int numberOfVariants() {
        return 1;
    }

    @Override
    public RoadwaySectionIdVariant getVariant(int variant) {
        // A new variant object is built on each call, and the variant index is not read, since
        // numberOfVariants reports only one.
        RoadwaySectionIdVariant rsc=new RoadwaySectionIdVariant(this,"Homogenous Flow Number",new String[] { "HF ID" });
        rsc.example="12345";
        return rsc;
    }
}
