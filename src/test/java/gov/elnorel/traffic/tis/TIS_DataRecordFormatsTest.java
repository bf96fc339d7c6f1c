/*
 * Parses GPS, NOTES and SURVEY lines with TIS_DataRecordFormats and writes NOTES back. The tests
 * cover day/month/year dates, empty optional fields, contractor codes with a prefix, trimming, and
 * what is lost or thrown on a bad line.
 */
package gov.elnorel.traffic.tis;

import static org.junit.jupiter.api.Assertions.*;

import gov.elnorel.tis.TIS_GPS_IND_Rec;
import gov.elnorel.tis.TIS_NOTES_IND_Rec;
import gov.elnorel.tis.TIS_SURVEY_IND_Rec;
import org.junit.jupiter.api.Test;

class TIS_DataRecordFormatsTest {

    static final long JAN31 = 1706659200000L; // 2024-01-31 00:00

    final TIS_DataRecordFormats fmt = new TIS_DataRecordFormats();

    @Test
    void gpsDateIsDayMonthYear() throws Exception {
        // "DOT42" gives contractor 42 and " WGS84 " is trimmed; the date reads day, then month,
        // then year.
        TIS_GPS_IND_Rec gps = fmt.parseGPS("GPS,IND,R1,100,2,31/01/2024,-37.8125,144.5,DOT42, WGS84 ");
        assertEquals(JAN31, gps.READING_DATE);
        assertEquals(-37.8125, gps.LATLONG.getLatitude());
        assertEquals(144.5, gps.LATLONG.getLongitude());
        assertEquals(42, gps.CONTRACTOR_ID);
        assertEquals("WGS84", gps.PROJECTION);
        // The vehicle reader's toDate gives the same instant as the GPS parser.
        assertEquals(JAN31, TIS_VehicleFileReader.toDate("31/01/2024").getTimeInMillis());
    }

    @Test
    void notesKeepAnEmptyDestinationLegAndFailOnABadDate() throws Exception {
        TIS_NOTES_IND_Rec n = fmt.parseNOTES("NOTES,IND,R1,3,100,2,,31/01/2024,Wet road,7");
        assertEquals(3, n.SAMPLE);
        // The empty destination leg field keeps the default 0.
        assertEquals(0, n.DESTIN_LEG);
        assertEquals(JAN31, n.DATETIME);
        assertEquals("Wet road", n.NOTE_COMMENT);
        assertEquals(7, n.CONTRACTOR_ID);
        // A date with dashes fails with NumberFormatException, not a date parse exception.
        assertThrows(NumberFormatException.class, () -> fmt.parseNOTES("NOTES,IND,R1,3,100,2,,31-01-2024,x,7"));
    }

    @Test
    void notesLineWrittenWithTimeAndCommaReadsBack() throws Exception {
        TIS_NOTES_IND_Rec n = new TIS_NOTES_IND_Rec();
        n.TIS_DATA_REQUEST = "R1";
        n.SAMPLE = 1;
        n.SITE_XN_ROUTE = 100;
        n.LOC_LEG = 2;
        // Two hours past midnight, so the time of day must survive the round trip, not only the
        // date.
        n.DATETIME = JAN31 + 2 * 3600000L;
        n.NOTE_COMMENT = "Wet, road";
        n.CONTRACTOR_ID = 7;
        TIS_NOTES_IND_Rec back = fmt.parseNOTES(fmt.toString(n));
        assertEquals(n.DATETIME, back.DATETIME);
        // The comma inside the comment is written as a space, so "Wet, road" reads back with two
        // spaces.
        assertEquals("Wet  road", back.NOTE_COMMENT);
        assertEquals(7, back.CONTRACTOR_ID);
    }

    @Test
    void surveyOptionalNumbersKeepTheirDefault() {
        // The empty DESTIN_LEG gives 0, " TUBE " is trimmed, "DOT9" gives 9, the blank software
        // field gives null, and "n/a" lanes leave 0.
        TIS_SURVEY_IND_Rec s = fmt.parseSURVEY("SURVEY,IND,R1,100,2,x,60,,0, TUBE ,DOT9, ,n/a");
        assertEquals(0, s.DESTIN_LEG);
        assertEquals(60, s.SPEED_LIMIT);
        assertEquals("TUBE", s.DS_METHOD);
        assertEquals(9, s.CONTRACTOR_ID);
        assertNull(s.SOFTWARE_FIRMWARE);
        assertEquals(0, s.NB_TOTAL_LANES);
        // A line with too few fields throws when the parser reads past the array.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> fmt.parseSURVEY("SURVEY,IND,R1,100,2,3,60"));
    }
}
