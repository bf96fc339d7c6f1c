// Stand-in for the host product's WimnetServiceImpl: only the members this project calls,
// and a main that does the host's part: it reads its settings, loads the customization driver
// and the feature pack named there, registers their script commands, actions and downloads, and
// runs a script, one command a line: `command param,param,...`.
package com.wellalin.traffic;

import bias.security.User;
import com.vaultagemedia.apputils.CopyUtils;
import com.wellalin.traffic.actions.PAUCommandFactory;
import com.wellalin.traffic.actions.WIMNetAction;
import com.wellalin.traffic.actions.pau.HostCommands;
import com.wellalin.traffic.actions.pau.MonitorDisplay;
import com.wellalin.traffic.actions.pau.PAUCommandStructure;
import com.wellalin.traffic.actions.pau.ScriptExecutionEnvironment;
import com.wellalin.traffic.actions.pau.WellalinSystemCommand;
import com.wellalin.traffic.common.StationCodecDefinition;
import com.wellalin.traffic.ps.PsManager;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WimnetServiceImpl {

    private final Configuration configuration;
    private final TrafficServerLicense license;
    private final User user;
    private final Map<String, WellalinSystemCommand> commands = new LinkedHashMap<>();
    private final PsManager ps = new PsManager();
    private final Features features = new Features();
    private AUS_CustomizationDriver driver;

    public WimnetServiceImpl(Configuration configuration) {
        this.configuration = configuration;
        this.license = new TrafficServerLicense(configuration.get("licence.companyid", ""));
        this.user = new User(configuration.get("user", "admin"), configuration.get("user.email", null));
        WimnetWebHelper.service = this;
    }

    public Configuration getConfiguration() { return configuration; }

    public TrafficServerLicense getLicense() { return license; }

    public User getUser() { return user; }

    public PsManager getPs() { return ps; }

    public Features getFeatures() { return features; }

    public AUS_CustomizationDriver getCustomizationDriver() { return driver; }

    public WimnetProgressMeter newProgressMeter(Object name, Object user) {
        return new WimnetProgressMeter(String.valueOf(name), (User) user);
    }

    private final com.wellalin.traffic.ps.PsLockManager lockManager = new com.wellalin.traffic.ps.PsLockManager();

    public com.wellalin.traffic.ps.PsLockManager getLockManager() { return lockManager; }

    private final com.wellalin.traffic.bp.BusinessProcessManager bpm = new com.wellalin.traffic.bp.BusinessProcessManager();

    public com.wellalin.traffic.bp.BusinessProcessManager getBPM() { return bpm; }

    /** The host's build number. */
    public String getBuild() { return "7-standin"; }

    private long lastUniqueId;

    /** A new id each call (time based, rising). */
    public synchronized long uniqueId() { return lastUniqueId = Math.max(lastUniqueId + 1, System.currentTimeMillis()); }

    /** The customer's regional choices; here the western world's working week. */
    public static class ApplicationCustomizationFactory {
        public com.wellalin.traffic.common.HumanActivityClock getHumanActivityClock() {
            return new com.wellalin.traffic.common.HumanActivityClock_WesternWorld();
        }
    }

    public ApplicationCustomizationFactory getApplicationCustomizationFactory() { return new ApplicationCustomizationFactory(); }

    /** The report cache: a folder per user and export under the report-cache folder. */
    public class Reporter {
        public Reporter getCache() { return this; }

        public CacheItem newExportUserDataCacheItem(String userName, long id) {
            return new CacheItem(new File(new File(configuration.getReportCacheDir(), userName), Long.toString(id)));
        }
    }

    public static class CacheItem {
        private final File dir;

        CacheItem(File dir) { this.dir = dir; }

        public File getReportDir() {
            dir.mkdirs();
            return dir;
        }
    }

    public Reporter getReporter() { return new Reporter(); }

    /** The loaded feature packs, with the actions and downloads they registered. */
    public static class Features {
        private final Map<String, ApplicationFeature> packs = new LinkedHashMap<>();
        public final Map<String, WIMNetAction> actions = new LinkedHashMap<>();
        public final Map<String, ScreensAndActionsExtension> downloads = new LinkedHashMap<>();

        public ApplicationFeature getFeaturePack(String key) { return packs.get(key); }

        public Iterable<ApplicationFeature> all() { return packs.values(); }
    }

    /** Creates each command the factory names and makes it reachable from scripts. */
    public void registerPAUFactory(PAUCommandFactory factory) throws Exception {
        factory.init(configuration, license);
        for (String name : factory.getClassnames()) {
            WellalinSystemCommand cmd = (WellalinSystemCommand) Class.forName(name).getDeclaredConstructor().newInstance();
            cmd.setUp(factory, this);
            commands.put(cmd.getCommand(), cmd);
        }
    }

    /** Loads the customization driver and creates what its hooks name, as the host does at start. */
    public void loadCustomizationDriver(String className, PrintStream out) throws Exception {
        driver = (AUS_CustomizationDriver) Class.forName(className).getDeclaredConstructor().newInstance();
        out.println("customization driver " + className + " version " + driver.getVersion());
        for (String hook : new String[] {driver.getStationIdentification(), driver.getRoadSectionIdentification(),
            driver.getRegionalHierarchy(), driver.getWeatherService()})
            out.println("  " + create(hook));
        List<String> names = new ArrayList<>();
        driver.addRoadClassificationClasses(names);
        driver.addCustomDatasourceClasses(names);
        for (String name : names) out.println("  " + create(name));
        List<VehicleClassifierDefinition> classifiers = new ArrayList<>();
        driver.addVehicleClassifiers(classifiers);
        for (VehicleClassifierDefinition d : classifiers) out.println("  classifier " + d.id + ": " + create(d.className));
        List<Datasource_Template> templates = new ArrayList<>();
        driver.addCustomDatasourceTemplates(templates);
        for (Datasource_Template t : templates)
            out.println("  template " + t.id + " \"" + t.name + "\": decoder " + t.decoder + ", *" + t.siteFileId + "*." + t.endsWith);
        CustomStationFileIO io = (CustomStationFileIO) Class.forName(driver.getStationFileIO()).getDeclaredConstructor().newInstance();
        for (StationCodecDefinition d : io.getReaders()) out.println("  station reader " + d.getReaderClass());
        for (StationCodecDefinition d : io.getWriters()) out.println("  station writer " + d.getWriterClass());
    }

    /** A station reader (or writer) named by its id among the driver's ElnoRel/custom station file classes, else by class name. */
    public Object createStationCodec(String idOrClass, boolean reader) throws Exception {
        if (driver != null) {
            CustomStationFileIO io = (CustomStationFileIO) Class.forName(driver.getStationFileIO()).getDeclaredConstructor().newInstance();
            for (StationCodecDefinition d : reader ? io.getReaders() : io.getWriters()) {
                String name = reader ? d.getReaderClass() : d.getWriterClass();
                if (name == null) continue;
                Object o = Class.forName(name).getDeclaredConstructor().newInstance();
                if (idOrClass.equals(reader ? ((com.wellalin.traffic.common.SiteReader) o).getId() : ((com.wellalin.traffic.common.SiteWriter) o).getId())) return o;
            }
        }
        return Class.forName(idOrClass).getDeclaredConstructor().newInstance();
    }

    /** A datasource named by its decoder key among the driver's datasource classes, else by class name. */
    public Object createDatasource(String keyOrClass) throws Exception {
        if (driver != null) {
            List<String> names = new ArrayList<>();
            driver.addCustomDatasourceClasses(names);
            for (String name : names) {
                Object o = Class.forName(name).getDeclaredConstructor().newInstance();
                if (o instanceof com.wellalin.traffic.filters.TrafficFileDecoder d && keyOrClass.equals(d.getInfo().key)) return o;
            }
        }
        return Class.forName(keyOrClass).getDeclaredConstructor().newInstance();
    }

    private static Object create(String className) throws Exception {
        Object o = Class.forName(className).getDeclaredConstructor().newInstance();
        String text = o.toString();
        return text.startsWith(className + "@") ? className : text;
    }

    /** Loads a feature pack by class name: install, init, start, then registers what it offers. */
    public ApplicationFeature loadFeature(String className, PrintStream out) throws Exception {
        ApplicationFeature f = (ApplicationFeature) Class.forName(className).getDeclaredConstructor().newInstance();
        features.packs.put(f.getInfo().key, f);
        f.install(this);
        f.init(this);
        f.start();
        ScreensAndActionsExtension sa = f.getScreensAndActions();
        out.println("feature " + f.getExtensionName() + " (" + f.getExtensionDescription() + ") version " + f.getInfo().version);
        if (sa != null) {
            ApplicationFeatureMenuSystem menus = sa.getMenus();
            String[] labels = menus.getLabels("en");
            for (ApplicationFeatureMenuSystem.ApplicationFeatureMenuType type : ApplicationFeatureMenuSystem.ApplicationFeatureMenuType.values())
                for (ApplicationFeatureMenuSystem.ApplicationFeatureMenu m : menus.getMenus(type))
                    out.println("  menu " + type + ": " + m.id + " \"" + labels[m.labelIndex] + "\"");
            for (Map.Entry<Integer, String> e : sa.getCoreLanguageOverrides().entrySet())
                out.println("  language " + e.getKey() + ": " + e.getValue());
            for (ApplicationFeature.ProgramOptionItem o : sa.getProgramOptions())
                out.println("  program option " + o.varName + " (" + o.meaning + "): " + configuration.getProgramOptions().getFeatureOption(o.varName));
            if (sa.getPAUCommands() != null) registerPAUFactory(sa.getPAUCommands());
            for (WIMNetAction a : sa.createActions()) features.actions.put(a.getActionId(), a);
            for (String key : sa.getDownloadKeys()) features.downloads.put(key, sa);
        }
        return f;
    }

    /** Runs each line; a failing command is reported and the script goes on. Returns the failures. */
    public int runScript(File script, MonitorDisplay out) throws Exception {
        ScriptExecutionEnvironment env = new ScriptExecutionEnvironment(configuration.getTempDir(), user);
        int failures = 0;
        for (String line : CopyUtils.loadStrings(script)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            List<String> params = space < 0 ? List.of() : Arrays.asList(line.substring(space + 1).trim().split(",", -1));
            out.println("> " + line);
            try {
                WellalinSystemCommand cmd = commands.get(name);
                if (cmd == null) throw new Exception("unknown command " + name);
                cmd.perform(new PAUCommandStructure(name, params, env), out);
            } catch (Exception e) {
                failures++;
                out.println("error: " + e);
            }
        }
        return failures;
    }

    public static void main(String[] args) throws Exception {
        WimnetServiceImpl service = new WimnetServiceImpl(new Configuration(CopyUtils.loadProperties(new File(args[0]))));
        service.registerPAUFactory(new HostCommands());
        String driver = service.configuration.get("customizationdriver", null);
        if (driver != null) service.loadCustomizationDriver(driver, System.out);
        String feature = service.configuration.get("feature", null);
        if (feature != null) service.loadFeature(feature, System.out);
        System.exit(service.runScript(new File(args[1]), new MonitorDisplay(System.out)) == 0 ? 0 : 1);
    }
}
