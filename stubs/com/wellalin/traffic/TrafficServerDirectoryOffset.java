// Stand-in for the host product's TrafficServerDirectoryOffset: only the members this project calls.
package com.wellalin.traffic;

import java.io.File;

/** A path given to a script: "tsdl://x" is x under the server's data folder (setting datadir). */
public class TrafficServerDirectoryOffset {

    public static final String PREFIX = "tsdl://";
    private final File file;

    public TrafficServerDirectoryOffset(WimnetServiceImpl service, String path) {
        file = path.startsWith(PREFIX)
            ? new File(service.getConfiguration().getSetting("datadir", "."), path.substring(PREFIX.length()))
            : new File(path);
    }

    public static TrafficServerDirectoryOffset createAsOffset(String path) {
        return new TrafficServerDirectoryOffset(WimnetWebHelper.getWimnetService(), path);
    }

    public File getAbsoluteFile() { return file.getAbsoluteFile(); }
}
