/*
 * Checks how StatAndLoc parses station identifiers and renders the three forms from toStationId.
 * Also checks that SurveyFromSITEXNROUTEIdentifier takes the leading number from a file name and
 * matches it to exactly one survey's client id in a schedule built by the schedule helper.
 */
package gov.elnorel.traffic;

import static org.junit.jupiter.api.Assertions.*;

import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.processor.FileInfo;
import com.wellalin.traffic.ps.PsSurveySchedule;
import java.io.File;
import org.junit.jupiter.api.Test;

class StatAndLocTest {

    private static String[] parse(String id) throws Exception {
        StatAndLoc s = new StatAndLoc();
        s.parse(id, null);
        // Forms 0, 1 and 2: the bare id, the id prefixed "hf_", and the id behind a
        // three-character prefix and "_", which is "000" when none was given.
        return new String[] {s.toStationId(0), s.toStationId(1), s.toStationId(2)};
    }

    @Test
    void acceptsStatLocHfAndLgaForms() throws Exception {
        // A purely numeric id loses its leading zeros ("00123" gives "123"), while the part after
        // "044_" keeps its zero ("0456").
        assertArrayEquals(new String[] {"123", "hf_123", "000_123"}, parse("00123"));
        assertArrayEquals(new String[] {"6130", "hf_6130", "000_6130"}, parse("hf_6130"));
        assertArrayEquals(new String[] {"0456", "hf_0456", "044_0456"}, parse("044_0456"));
        // Neither a number, "hf_" (case matters) nor three characters before '_': nothing is read.
        assertArrayEquals(new String[] {null, "hf_null", "000_null"}, parse("HF_12"));
    }

    private static PsSurveySchedule schedule(String... clientIds) {
        PsSurveySchedule s = new PsSurveySchedule();
        for (String id : clientIds) {
            TrafficSurvey t = new TrafficSurvey();
            t.setProjectId("P1");
            t.setClientSurveyId(id);
            s.addSurvey(t);
        }
        return s;
    }

    @Test
    void surveyFromTheLeadingSiteXnRouteOfTheFileName() throws Exception {
        SurveyFromSITEXNROUTEIdentifier id = new SurveyFromSITEXNROUTEIdentifier();
        id.setProjectID("P1");
        // "1234_T2.txt" yields 1234, which matches the survey "1234" and not "12".
        assertEquals("1234", id.identify(new FileInfo(new File("1234_T2.txt")), schedule("12", "1234")).getClientSurveyId());
        assertEquals(77, id.getSITE_XN_ROUTE(new File("77-ab.txt")));
        // The first separator ends the number, though a space comes later.
        assertEquals(12, id.getSITE_XN_ROUTE(new File("12_T2 a.txt")));
        // A separator at the very start leaves no number, giving -1.
        assertEquals(-1, id.getSITE_XN_ROUTE(new File("_77.txt")));
        // Two surveys with the same client id make the match ambiguous, and the message names the
        // count and the project.
        Exception e = assertThrows(Exception.class, () -> id.identify(new FileInfo(new File("99 x.txt")), schedule("99", "99")));
        assertTrue(e.getMessage().contains("There are 2 surveys with SITE_XN_ROUTE = 99 in project P1"), e.getMessage());
        // A name with no leading number matches nothing and throws.
        assertThrows(Exception.class, () -> id.identify(new FileInfo(new File("counts.txt")), schedule("1")));
    }
}
