// Stand-in for the host product's TirtlFilename: only the members this project calls.
package com.wellalin.traffic.codecs.tirtl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Names of TIRTL vehicle files: &lt;site&gt;-vehicle-&lt;yyyy&gt;-&lt;MM&gt;-&lt;dd&gt;.csv. */
public class TirtlFilename {
    private static final Pattern NAME = Pattern.compile("(.+)-vehicle-(\\d{4})-(\\d\\d)-(\\d\\d)\\.csv", Pattern.CASE_INSENSITIVE);

    /** What a TIRTL file name tells; toString gives the name. */
    public interface TirtlFilenameInfo {
    }

    /** Reads a TIRTL file name; throws IllegalArgumentException for any other. */
    public static TirtlFilenameInfo newInfo(String name) {
        Matcher m = NAME.matcher(name);
        if (!m.matches()) throw new IllegalArgumentException("Not a TIRTL vehicle file name: " + name);
        TirtlFilenameInfoData info = new TirtlFilenameInfoData();
        info.stationID = m.group(1);
        info.dateTime.year = Integer.parseInt(m.group(2));
        info.dateTime.month = Integer.parseInt(m.group(3)) - 1;
        info.dateTime.day = Integer.parseInt(m.group(4));
        return info;
    }
}
