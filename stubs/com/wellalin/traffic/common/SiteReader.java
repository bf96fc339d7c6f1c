// Stand-in for the host product's SiteReader: only the members this project calls.
package com.wellalin.traffic.common;

import com.wellalin.traffic.actions.download.MimeInfo;
import java.io.File;

/** Reads a station file into stations; params are the user's options for the reader. */
public interface SiteReader {

    String getId();

    int getMessageID();

    MimeInfo getMimetype();

    String getExtension();

    StationList read(File file, String[] params) throws Exception;
}
