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

    public String getServerId() { return get("serverid", "local"); }

    /** The GeoCounts service id written into exported files. */
    public String getGCServiceID() { return get("gcserviceid", getServerId()); }

    /** An empty template (e.g. an Excel workbook) from the template folder, else the one shipped on the class path (copied to the temp folder). */
    public File getEmptyTemplateFile(String name) {
        File f = new File(getTemplateDir(), name);
        try (java.io.InputStream in = f.exists() ? null : Configuration.class.getResourceAsStream("/" + name)) {
            if (in == null) return f;
            File copy = new File(getTempDir(), name);
            copy.getParentFile().mkdirs();
            java.nio.file.Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return copy;
        } catch (java.io.IOException e) {
            return f;
        }
    }

    /** The program options: settings named option.<name>. */
    public class ProgramOptions {
        public String getFeatureOption(String name) { return settings.getProperty("option." + name); }

        /** The organization whose branding reports carry (setting branding). */
        public String getCurrentBranding() { return settings.getProperty("branding", "default"); }

        /** The server's web address, with a trailing slash when asked. */
        public String getOnlineUrl(boolean withSlash) {
            String url = settings.getProperty("onlineurl", "http://localhost/");
            return withSlash && !url.endsWith("/") ? url + "/" : url;
        }
    }

    /** Which tallies a GeoCounts export includes. */
    public enum Tally_options { none, all }

    /** Which vehicle fields a GeoCounts export includes: all, or only those listed in VV. */
    public enum Pvr_options { none, all, selected }

    public static class IVRIncludedFieldSelection {
        public final Pvr_options option;
        public final java.util.List<geocounts.traffic.formats.VehicleFieldsEnum> VV = new java.util.ArrayList<>();

        public IVRIncludedFieldSelection(Pvr_options option) { this.option = option; }
    }
}
