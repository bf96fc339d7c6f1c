// Stand-in for the host product's Configuration: only the members this project calls.
package com.wellalin.traffic;

import java.io.File;
import java.util.Properties;

/** The server's settings, read from the host.properties file given to WimnetServiceImpl. */
public class Configuration {

    final Properties settings;

    public Configuration(Properties settings) {
        this.settings = settings;
    }

    String get(String key, String fallback) {
        return settings.getProperty(key, fallback);
    }

    /** Any setting, for the host's own services (map books). */
    public String getSetting(String key, String fallback) { return get(key, fallback); }

    public String getTemplateDir() { return get("templatedir", "templates"); }

    public String getReportCacheDir() { return get("reportcachedir", "reportcache"); }

    public File getTempDir() { return new File(get("tempdir", System.getProperty("java.io.tmpdir"))); }

    public ProgramOptions getProgramOptions() { return new ProgramOptions(); }

    /** The program options: settings named option.<name>. */
    public class ProgramOptions {
        public String getFeatureOption(String name) { return settings.getProperty("option." + name); }
    }
}
