// Stand-in for the host product's SiteWriter: only the members this project calls.
package com.wellalin.traffic.common;

import bias.security.User;
import com.wellalin.traffic.actions.download.MimeInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/** Writes stations to a station file: the header, then each station in list order. */
public abstract class SiteWriter {

    public abstract String getId();

    public abstract int getMessageID();

    public abstract MimeInfo getMimetype();

    public String getExtension() { return getMimetype().getExtension(); }

    public boolean requiresLocations() { return false; }

    public boolean requiresSummariesOrExtendedProperties() { return false; }

    /** Writers whose files have a header line override this; by default a file has none. */
    protected void writeHeader(PrintStream out, SiteGroup group, User user) throws Exception {
        out.flush();
    }

    public abstract void write(PrintStream out, TrafficMonitoringStation station, User user) throws Exception;

    public void write(File file, StationList stations, SiteGroup group, User user) throws Exception {
        try (PrintStream out = new PrintStream(new FileOutputStream(file), false, "UTF-8")) {
            writeHeader(out, group, user);
            for (TrafficMonitoringStation station : stations) write(out, station, user);
        }
    }
}
