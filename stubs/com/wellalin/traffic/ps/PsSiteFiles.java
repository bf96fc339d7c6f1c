// Stand-in for the host product's site files (PsSite.getFiles): only the members this project
// calls; the files live in memory for one run of the host stand-in.
package com.wellalin.traffic.ps;

import bias.security.User;
import com.wellalin.traffic.common.ImageObjectInfo;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Files kept for a station (photos, sheets): contents and what they are. */
public class PsSiteFiles {

    private final Map<String, ImageObjectInfo> infos = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new LinkedHashMap<>();

    /** Stores the stream's bytes as the station's file of that name (a file of the same name is replaced). */
    public void addFile(User user, int stationId, String description, String purpose, String name, InputStream in,
        String phase, long date) throws Exception {
        contents.put(stationId + "/" + name, in.readAllBytes());
        infos.put(stationId + "/" + name, new ImageObjectInfo(stationId, name, purpose, description, phase, date,
            user == null ? null : user.getName()));
    }

    /** The station's files of the purpose dated from..to (inclusive). */
    public List<ImageObjectInfo> getFilesOfPurposeForSite(int stationId, String purpose, long from, long to) {
        List<ImageObjectInfo> result = new ArrayList<>();
        for (ImageObjectInfo i : infos.values())
            if (i.stationId == stationId && purpose.equals(i.purpose) && i.date >= from && i.date <= to) result.add(i);
        return result;
    }

    /** Writes the station's file to path; throws when there is no such file. */
    public void getFile(int stationId, String name, String path) throws Exception {
        byte[] b = contents.get(stationId + "/" + name);
        if (b == null) throw new Exception("No site file " + name + " at station " + stationId);
        Files.write(new File(path).toPath(), b);
    }

    public ImageObjectInfo getInfo(int stationId, String name) { return infos.get(stationId + "/" + name); }
}
