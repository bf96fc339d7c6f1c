/*
 * Writes the TIS survey file: a header line, then one line per direction of each station.
 * Station-level fields such as request, contractor, site, method and destination leg are set once
 * per station. Leg, speed limit and lane counts are set per direction. convertFromGCF derives a
 * record from raw data instead, using the header's nominal speed limit and the channel count in
 * direction dir as total lanes.
 */
package gov.elnorel.traffic.submittal.report;

import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.SpeedLimit;

import gov.elnorel.tis.TIS_FileTypes;
import gov.elnorel.tis.TIS_SURVEY_IND_Rec;
import gov.elnorel.tis.TIS_SurveyType;
import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;
import gov.elnorel.traffic.submittal.ElnoRelPackageDirectionFileStructure;
import gov.elnorel.traffic.submittal.ElnoRelPackageStationFileStructure;

import java.io.PrintStream;
import java.util.List;

public class TIS_SURVEYS extends TISContractorReport {
    
    public static TIS_SURVEY_IND_Rec convertFromGCF(TIS_SurveyType st, RawTrafficData data, ChannelDirEnum dir) {
        SpeedLimit sl = new SpeedLimit(data.header.S, data.header.F.FU);
        TIS_SURVEY_IND_Rec result = new TIS_SURVEY_IND_Rec(st);
        // The cast truncates the nominal limit toward zero.
        result.SPEED_LIMIT = (int)sl.getNominalLimitKph(); 
        result.NB_TOTAL_LANES = data.header.S.getChannelsInToDirection(dir).getNumberOfChannels();
        return result;
    }

    @Override
    protected void printBody(List<ElnoRelPackageStationFileStructure> surveysWithData, ElnoRelContractFileStructure otherData, PrintStream ps) {
        println(ps, TIS_FileTypes.SURVEY.getHeader(null));
        
        for (ElnoRelPackageStationFileStructure structure : surveysWithData) {
            // One record is reused per station. Each direction's fields are set and the line is
            // formatted before the next direction overwrites them.
            TIS_SURVEY_IND_Rec surveyRec = new TIS_SURVEY_IND_Rec();
            
            // #################################################################
            // All
            // #################################################################
            surveyRec.SOFTWARE_FIRMWARE = "Traffic Server Build 176900";
            surveyRec.TIS_DATA_REQUEST = otherData.TIS_DATA_REQUEST();
            surveyRec.CONTRACTOR_ID = otherData.contractorID;
            surveyRec.SITE_XN_ROUTE = structure.SITE_XN_ROUTE();
            // The data-collection method is written as the fixed text "N/A".
            surveyRec.DS_METHOD = "N/A";
            
            // The destination leg is 0 for every line.
            surveyRec.DESTIN_LEG = 0;
            
            for (ElnoRelPackageDirectionFileStructure leg : structure.dirs) {
                surveyRec.LOC_LEG = leg.LOC_LEG();
                // The cast drops any fraction. A zero limit is written as 0, the same value the
                // index page highlights.
                surveyRec.SPEED_LIMIT = (int) leg.speedLimitKPH;
                
                surveyRec.NB_EXCLUSIVE_LANES = leg.NB_EXCLUSIVE_LANES();
                surveyRec.NB_SHARED_LANES = leg.NB_SHARED_LANES();
                surveyRec.NB_TOTAL_LANES = leg.NB_TOTAL_LANES();
                
                println(ps, fmt.toString(surveyRec));
            }
        }
    }
}
