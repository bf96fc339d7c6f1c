package gov.elnorel.traffic;

import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyList;
import com.wellalin.traffic.processor.FileInfo;
import com.wellalin.traffic.processor.SurveyFromFileIdentifier;
import com.wellalin.traffic.ps.PsSurveySchedule;
import com.wellalin.traffic.ps.PsSurveySearchKey;

import java.io.File;

public class SurveyFromSITEXNROUTEIdentifier extends SurveyFromFileIdentifier {

    /**
     * Identify station from filename where filename is "<SITEID LTRIM RTRIM(SITE_XN_ROUTE_NUMBER)> <filetype>".
     *
     * Could be <SITEID> first followed with " ", "_" or "-"
     */
    @Override
    protected TrafficSurvey getSurvey (final FileInfo readyFile, final PsSurveySchedule psSurveys)
            throws Exception {

        //get just SITE_XN_ROUTE_NUMBER from filename

        final int SITE_XN_ROUTE = getSITE_XN_ROUTE(readyFile.getAddress());
        // Any negative result, including a prefix such as "-5", is treated as undeterminable.
        if (SITE_XN_ROUTE < 0){
            super.throwStationIdCannotBeFound (readyFile,
                    "Cannot determine SITE_XN_ROUTE number from file name");
            return null;
        }

        //look up site based on site number
        //use PsSurveySearchKey.BY_PROJECTID_CLIENTID to find result

        final TrafficSurveyList surveys = new TrafficSurveyList();
        psSurveys.getSurveys(PsSurveySearchKey.BY_PROJECTID_CLIENTID,
                new String[]{super.getProjectID(), Integer.toString(SITE_XN_ROUTE)},
                surveys);

        // Exactly one survey must match the project id and site number. Zero or several both
        // report that the station cannot be found.
        if (surveys.size() != 1){
            super.throwStationIdCannotBeFound(readyFile,
                "There are " + surveys.size() +
                " surveys with SITE_XN_ROUTE = " + SITE_XN_ROUTE +
                " in project " + super.getProjectID()
            );
        }

        return surveys.getSurvey(0);
    }

    public int getSITE_XN_ROUTE(final File file){
        // The first space, underscore or dash ends the number. A separator at index 0 counts as
        // absent, so the prefix is never empty. "1234_a b.csv" gives 1234.
        int pos = file.getName().indexOf(' ');
        int next = file.getName().indexOf('_');
        if (pos < 1 || (next > 0 && next < pos)){
            pos = next;
        }
        next = file.getName().indexOf('-');
        if (pos < 1 || (next > 0 && next < pos)){
            pos = next;
        }
        if (pos < 1){
            return -1;
        }
        // A non-numeric prefix throws NumberFormatException. It does not return -1.
        return Integer.parseInt(file.getName().substring(0, pos));
    }
}
