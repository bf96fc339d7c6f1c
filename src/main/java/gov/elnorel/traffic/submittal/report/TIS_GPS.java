/*
 * Writes the TIS GPS file. It writes a header line, then one record per direction of each station
 * in the given list, carrying the request, contractor, site, coordinates and reading date.
 * convertFromGCF separately builds a record from raw data, taking the coordinate and start time
 * from its header.
 */
package gov.elnorel.traffic.submittal.report;

import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.RawTrafficData;

import gov.elnorel.tis.TIS_FileTypes;
import gov.elnorel.tis.TIS_GPS_IND_Rec;
import gov.elnorel.tis.TIS_SurveyType;
import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;
import gov.elnorel.traffic.submittal.ElnoRelPackageDirectionFileStructure;
import gov.elnorel.traffic.submittal.ElnoRelPackageStationFileStructure;

import java.io.PrintStream;
import java.util.List;

public class TIS_GPS extends TISContractorReport {

    public static TIS_GPS_IND_Rec convertFromGCF(TIS_SurveyType st, RawTrafficData data, ChannelDirEnum dir) {
        TIS_GPS_IND_Rec result = new TIS_GPS_IND_Rec(st);
        result.LATLONG.setFrom(data.header.S.SG.getCoordinate());
        result.READING_DATE = data.header.S.SR.getStartTime();
        return result;
    }

    @Override
    protected void printBody(List<ElnoRelPackageStationFileStructure> surveysWithData, ElnoRelContractFileStructure otherData, PrintStream ps) {
        println(ps, TIS_FileTypes.GPS.getHeader(null));

        for (ElnoRelPackageStationFileStructure structure : surveysWithData) {
            // One record is reused for all directions of a station. Only LOC_LEG changes per
            // direction, and each line is formatted at once, before the next direction overwrites
            // it.
            TIS_GPS_IND_Rec gpsRec = new TIS_GPS_IND_Rec();

            // #################################################################
            // All
            // #################################################################
            gpsRec.TIS_DATA_REQUEST = otherData.TIS_DATA_REQUEST();
            gpsRec.CONTRACTOR_ID = otherData.contractorID;
            gpsRec.SITE_XN_ROUTE = structure.SITE_XN_ROUTE();
            gpsRec.LATLONG.setFrom(structure.coordinates);
            // The reading date comes from the timestamp stored with the station's coordinates.
            gpsRec.READING_DATE = structure.coordinates.dateTime;
            // A station with two directions yields two lines that differ only in LOC_LEG. A
            // station with none yields no line.
            for (ElnoRelPackageDirectionFileStructure leg : structure.dirs) {
                gpsRec.LOC_LEG = leg.LOC_LEG();
                println(ps, fmt.toString(gpsRec));
            }
        }
    }
}
