/*
 * Exports stations as GPS records in a TIS layout: one line per monitored position, or one line
 * for a station with no positions. writeHeader prints the file heading and loads the contractor id
 * into a field, so it must run before write, which copies that id into each record. One record
 * object per station is reused for every line, and only LOC_LEG changes between lines.
 */
package org.elnorel.wimnet;

import bias.security.User;

import com.wellalin.traffic.actions.download.MimeInfo;
import com.wellalin.traffic.common.LoggingPositionList;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.SiteWriter;
import com.wellalin.traffic.common.TrafficMonitoringStation;

import gov.elnorel.tis.TIS_FileTypes;
import gov.elnorel.tis.TIS_GPS_IND_Rec;
import gov.elnorel.traffic.ElnoRelScreensAndActions;
import gov.elnorel.traffic.tis.TIS_DataRecordFormats;

import java.io.PrintStream;

public class GPSTISExportFormat extends SiteWriter {

    public int contractorID;

    private TIS_DataRecordFormats format = new TIS_DataRecordFormats();

    public String getId() {
        return "vrtisgpscsv";
    }

    public final int getMessageID() {
        return 2200;
    }

    public final MimeInfo getMimetype() {
        return MimeInfo.MIME_CSV;
    }

    public final String getExtension() {
        return "csv";
    }

    @Override
    public boolean requiresLocations() {

        return true;
    }

    @Override
    public boolean requiresSummariesOrExtendedProperties() {
        return false;
    }

    protected void writeHeader(PrintStream out, SiteGroup group, User user) throws Exception{

        println(out, TIS_FileTypes.GPS.getHeader(null));

        contractorID = ElnoRelScreensAndActions.getContractorID();
    }

    public void write(PrintStream out, TrafficMonitoringStation site, User operator) throws Exception{

        TIS_GPS_IND_Rec gpsrec = new TIS_GPS_IND_Rec();

        gpsrec.LATLONG.setLatLng(site.getLatLng());

        gpsrec.CONTRACTOR_ID = contractorID;

        gpsrec.TIS_DATA_REQUEST = "1000";

        // Stays 0 for a station with no positions.
        gpsrec.LOC_LEG = 0;

        LoggingPositionList lps = site.getMonitoredPositions();

        if (lps.size() == 0) {

            println(out, format.toString(gpsrec));

        } else {

            for (int l = 0; l < lps.size(); l++) {

                // try simple lane conversion
                gpsrec.LOC_LEG = 0;

                try {

                    String LOC = lps.getPosition(l).getClientID();

                    // LOC_LEG is set only when the LOC parses as an integer, else it stays 0; "0012"
                    // gives 12.
                    gpsrec.LOC_LEG = Integer.parseInt(LOC);

                } catch (Exception e) {

                }

                println(out, format.toString(gpsrec));
            }
        }
    }
    
    private void println(PrintStream out, String value) {
        out.print(value);
        out.print("\r\n");
        // Ends each line with CRLF and flushes it.
        out.flush();
    }
}
