// Stand-in for the host product's DataSubmittal: only the members this project calls.
package com.wellalin.traffic.actions;

import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyProject;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/** A web action that builds a package of files for a client, with relay metadata beside them. */
public abstract class DataSubmittal extends WIMNetAction {

    private int defaultResultMsg;
    private String defaultResultPage;

    /** The message and page shown when the action is reached from its menu. */
    public void setDefaultResult(int messageId, String page) {
        defaultResultMsg = messageId;
        defaultResultPage = page;
    }

    public String getDefaultResultPage() { return defaultResultPage; }

    public int getDefaultResultMsg() { return defaultResultMsg; }

    public String getVersion() { return "1"; }

    public WimnetServiceImpl getWimnetService() { return WimnetWebHelper.getWimnetService(); }

    /** A check box value: null keeps the fallback; "on", "true", "yes" or "1" is checked. */
    public boolean isChecked(String value, boolean fallback) {
        if (value == null) return fallback;
        String v = value.trim().toLowerCase();
        return v.equals("on") || v.equals("true") || v.equals("yes") || v.equals("1");
    }

    /** The number, or the fallback when absent or not a number. */
    public int getInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public void throwException(String message, Object value) throws Exception {
        throw new Exception(message + ": " + value);
    }

    public RelayDeliveryMetaData createRelayMetaData(TrafficSurveyProject project) {
        return new RelayDeliveryMetaData(project);
    }

    /** What each delivered file holds, so that a relay can pass it on; stored as a plain file. */
    public static class RelayDeliveryMetaData {
        public static final String FILENAME = "relay_metadata.txt";
        private final TrafficSurveyProject project;
        private final List<String> lines = new ArrayList<>();

        RelayDeliveryMetaData(TrafficSurveyProject project) { this.project = project; }

        /** A file of one survey at one station. */
        public void addSurveyFile(String fileName, TrafficMonitoringStation station, TrafficSurvey survey, Object dataFileName) {
            lines.add("file=" + fileName + "\tstation=" + station.getClientID() + "\tsurvey=" + survey.getClientSurveyId()
                + "\tdata=" + dataFileName);
        }

        /** A file of the whole project, placed at the centre (lat, lng) of its stations. */
        public void addGroupContentFile(String fileName, TrafficSurveyProject project, double[] center) {
            lines.add("file=" + fileName + "\tproject=" + project.getSurveyProjectId() + "\tlat=" + center[0] + "\tlng=" + center[1]);
        }

        /** Writes the metadata into dir; returns the file. */
        public File storeDir(File dir, String comment) throws Exception {
            File f = new File(dir, FILENAME);
            try (PrintWriter pw = new PrintWriter(f, "UTF-8")) {
                pw.println("# " + comment);
                pw.println("project=" + project.getSurveyProjectId());
                for (String line : lines) pw.println(line);
            }
            return f;
        }
    }
}
