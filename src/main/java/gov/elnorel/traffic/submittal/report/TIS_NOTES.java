/*
 * Writes the TIS notes file. It first collects one notes record per direction of each station,
 * then prints the header and the records in collection order. Each record's comment is built by
 * toNote from the survey's office notes, the install and retrieve technicians and their comments,
 * and a recount flag. convertFromGCF builds a similar record from a raw data header, with legs set
 * to 0 and sample 1.
 */
package gov.elnorel.traffic.submittal.report;

import com.wellalin.traffic.common.TrafficSurvey;

import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.RawTrafficData;

import gov.elnorel.tis.TIS_FileTypes;
import gov.elnorel.tis.TIS_NOTES_IND_Rec;
import gov.elnorel.tis.TIS_SurveyType;
import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;
import gov.elnorel.traffic.submittal.ElnoRelPackageDirectionFileStructure;
import gov.elnorel.traffic.submittal.ElnoRelPackageStationFileStructure;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class TIS_NOTES extends TISContractorReport {

    public static TIS_NOTES_IND_Rec convertFromGCF(TIS_SurveyType st, RawTrafficData data, ChannelDirEnum dir) {
        TIS_NOTES_IND_Rec result = new TIS_NOTES_IND_Rec(st);
        result.DESTIN_LEG = 0;
        result.LOC_LEG = 0;
        result.SAMPLE = 1;
        result.DATETIME = data.header.S.SR.getStartTime();
        result.NOTE_COMMENT =  data.header.F.FE;
        return result;
    }

    @Override
    protected void printBody(List<ElnoRelPackageStationFileStructure> surveysWithData, ElnoRelContractFileStructure otherData, PrintStream ps) {
        // Records are collected before the header is written. Each direction gets a new object, so
        // keeping them for later formatting is sound.
        ArrayList<TIS_NOTES_IND_Rec> notes = new ArrayList<TIS_NOTES_IND_Rec>();

        for (ElnoRelPackageStationFileStructure structure : surveysWithData) {
            for (ElnoRelPackageDirectionFileStructure leg : structure.dirs) {
            // One record per leg of each station, kept in notes.
            TIS_NOTES_IND_Rec notesRec = new TIS_NOTES_IND_Rec();
            // The list holds the reference, so fields set after adding still appear in the output.
            notes.add(notesRec);

            notesRec.TIS_DATA_REQUEST = otherData.TIS_DATA_REQUEST();
            notesRec.CONTRACTOR_ID = otherData.contractorID;
            notesRec.SITE_XN_ROUTE = structure.SITE_XN_ROUTE();

            notesRec.DESTIN_LEG = 0;

                notesRec.LOC_LEG = leg.LOC_LEG();

                notesRec.SAMPLE = 1;
                // The record time is the survey's actual end, not its start.
                notesRec.DATETIME = structure.survey.field.getActualEnd();
                // toNote is rebuilt for each direction, giving the same text on every direction of
                // a station.
                notesRec.NOTE_COMMENT = toNote(structure.survey);
            }

        }

        println(ps, TIS_FileTypes.NOTES.getHeader(null));

        for (TIS_NOTES_IND_Rec notesRec : notes) {
            println(ps, fmt.toString(notesRec));
        }
    }

    private String toNote(TrafficSurvey survey) {
        ArrayList<String> notes = new ArrayList<String>();

        // Parts are added in a fixed order: office comment, installer, start comment, retriever,
        // end comment, recount flag.
        addIfNotNull("Office comment", survey.getOfficeNotes(), notes);

        addIfNotNull("Started by", survey.field.tech_install, notes);
        addIfNotNull("Start comment", survey.field.surveyStartComment, notes);

        addIfNotNull("Ended by", survey.field.tech_retrieve, notes);
        addIfNotNull("End comment", survey.field.surveyEndComment, notes);

        if (survey.wasRecounted()) {
            notes.add("Survey was recounted");
        }

        // Joins the parts with "; ". For example, office note "wet" and installer "A" give "Office
        // comment: wet; Started by: A". No parts give an empty string.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < notes.size(); i++) {
            if (i > 0) result.append("; ");
            result.append(notes.get(i));
        }

        return result.toString();
    }

}
