// Stand-in for the host product's TemplateResult: only the members this project calls.
package com.wellalin.traffic.templates;

import com.vaultagemedia.apputils.CopyUtils;
import java.io.File;
import java.util.Properties;

/** The summary a finished template run leaves in its folder (result.props). */
public class TemplateResult {

    public static final String FILENAME = "result.props";

    /** What the summary holds. */
    public static class TemplateSimpleSummary {
        public String description;
        public long start;
        public long end;
    }

    public static boolean resultExists(File dir) { return new File(dir, FILENAME).isFile(); }

    /** Writes the description, the start of the run and now as its end. */
    public static void writeSimpleSummary(File dir, String description, long start) throws Exception {
        Properties p = new Properties();
        p.setProperty("description", String.valueOf(description));
        p.setProperty("start", Long.toString(start));
        p.setProperty("end", Long.toString(System.currentTimeMillis()));
        CopyUtils.storeProperties(p, new File(dir, FILENAME), "template result");
    }

    public static TemplateSimpleSummary readSimpleSummary(File dir) throws Exception {
        Properties p = CopyUtils.loadProperties(new File(dir, FILENAME));
        TemplateSimpleSummary s = new TemplateSimpleSummary();
        s.description = p.getProperty("description");
        s.start = Long.parseLong(p.getProperty("start", "0"));
        s.end = Long.parseLong(p.getProperty("end", "0"));
        return s;
    }
}
