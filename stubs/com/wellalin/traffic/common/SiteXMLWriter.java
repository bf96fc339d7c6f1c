// Stand-in for the host product's SiteXMLWriter: only the members this project calls.
package com.wellalin.traffic.common;

import java.io.PrintWriter;

/** Writes stations as a plain XML file: one station element each, with its positions. */
public class SiteXMLWriter {

    /** options is not used by this stand-in. */
    public void format(StationList stations, Object options, String outFile) throws Exception {
        try (PrintWriter pw = new PrintWriter(outFile, "UTF-8")) {
            pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            pw.println("<stations>");
            for (TrafficMonitoringStation s : stations) {
                pw.println("  <station clientid=\"" + esc(s.getClientID()) + "\" description=\""
                        + esc(s.getDescription()) + "\" storage=\"" + esc(s.dataStorageType)
                        + "\" classifier=\"" + esc(s.vehicleClassifier) + "\">");
                for (LoggingPosition lp : s.getLoggingPositions())
                    pw.println("    <position id=\"" + lp.getId() + "\" channel=\"" + lp.getChannel() + "\"/>");
                pw.println("  </station>");
            }
            pw.println("</stations>");
        }
    }

    private static String esc(Object o) {
        if (o == null) return "";
        return o.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
