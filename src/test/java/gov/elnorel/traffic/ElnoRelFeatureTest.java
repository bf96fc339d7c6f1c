/*
 * The helpers start a WimnetServiceImpl rooted in a temporary directory, with CustomizationDriver
 * and ElnoRelFeature loaded. They also run script lines against it and return what it printed, and
 * other test classes reuse start and run. The tests check the load report, where the submittal
 * menus appear, how the contractor id option is parsed, the GPS TIS station writer, and the
 * replies of the delete actions. The contractor id is read back through a static getter, so every
 * start call resets process-wide state.
 */
package gov.elnorel.traffic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellalin.traffic.ApplicationFeatureMenuSystem.ApplicationFeatureMenu;
import com.wellalin.traffic.ApplicationFeatureMenuSystem.ApplicationFeatureMenuType;
import com.wellalin.traffic.Configuration;
import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.actions.pau.MonitorDisplay;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ElnoRelFeatureTest {

    @TempDir
    File dir;

    /** A host started as WimnetServiceImpl.main does, with the driver and feature loaded; returns what it printed. */
    public static String start(File dir, String contractorId, WimnetServiceImpl[] service) throws Exception {
        Properties p = new Properties();
        p.setProperty("templatedir", new File(dir, "templates").getPath());
        p.setProperty("tempdir", new File(dir, "temp").getPath());
        p.setProperty("datadir", dir.getPath());
        if (contractorId != null) p.setProperty("option.vic_contractorid", contractorId);
        service[0] = new WimnetServiceImpl(new Configuration(p));
        service[0].registerPAUFactory(new com.wellalin.traffic.actions.pau.HostCommands());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The driver is loaded before the feature, and both print into the same buffer, so one
        // string holds the whole report.
        service[0].loadCustomizationDriver(CustomizationDriver.class.getName(), new PrintStream(out));
        service[0].loadFeature(ElnoRelFeature.class.getName(), new PrintStream(out));
        return out.toString();
    }

    /**
     * Each call overwrites dir/s.pau with the given lines, runs it, and returns everything the
     * monitor printed.
     */
    public static String run(WimnetServiceImpl service, File dir, String... lines) throws Exception {
        File script = new File(dir, "s.pau");
        Files.write(script.toPath(), List.of(lines));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        service.runScript(script, new MonitorDisplay(new PrintStream(out)));
        return out.toString();
    }

    @Test
    void startLoadsDriverAndFeatureWithMenusOverridesAndOption() throws Exception {
        String out = start(dir, "4711", new WimnetServiceImpl[1]);
        assertTrue(out.contains("  gov.elnorel.traffic.CustomizationDriver$BOMWeatherServiceVIC (state vic)"), out);
        assertTrue(out.contains("  classifier rsmam4bin: gov.elnorel.traffic.RSMAM4BinClassifier"), out);
        assertTrue(out.contains("  station writer org.elnorel.wimnet.GPSTISExportFormat"), out);
        assertTrue(out.contains("feature ElnoRel (Victorian government functions) version 1.14"), out);
        assertTrue(out.contains("  menu submittals: fpvicroads \"Other Victorian Reports\""), out);
        assertTrue(out.contains("  language 2203: TIS Number"), out);
        // The option value "4711" is parsed to the number 4711.
        assertEquals(4711, ElnoRelScreensAndActions.getContractorID());
    }

    @Test
    void menusOnlyAtTheSubmittalsPosition() {
        VRApplicationFeatureMenuSystem menus = new VRApplicationFeatureMenuSystem();
        for (ApplicationFeatureMenuType t : ApplicationFeatureMenuType.values()) {
            List<ApplicationFeatureMenu> m = menus.getMenus(t);
            // Only the submittals position has menus, exactly two; every other position has none.
            assertEquals(t == ApplicationFeatureMenuType.submittals ? 2 : 0, m.size(), t.name());
        }
        ApplicationFeatureMenu second = menus.getMenus(ApplicationFeatureMenuType.submittals).get(1);
        // labelIndex indexes the array returned by getLabels for the language.
        assertEquals("Other Victorian Reports", menus.getLabels("en")[second.labelIndex]);
    }

    @Test
    void contractorIdFallsBackToZero() throws Exception {
        // A non-numeric id ("abc") and a missing option both give 0.
        start(dir, "abc", new WimnetServiceImpl[1]);
        assertEquals(0, ElnoRelScreensAndActions.getContractorID());
        start(dir, null, new WimnetServiceImpl[1]);
        assertEquals(0, ElnoRelScreensAndActions.getContractorID());
    }

    @Test
    void gpsTisWriterByIdCarriesTheContractorId() throws Exception {
        WimnetServiceImpl[] s = new WimnetServiceImpl[1];
        start(dir, "77", s);
        File gps = new File(dir, "gps.csv");
        // One station, STAT 00201 and LOC 0001, at -37.8, 144.9; the written line shows the
        // coordinates to five decimals and the contractor id 77 before WGS84.
        Files.writeString(gps.toPath(), "STAT,LOC,Latitude,Longitude,Date,Type,Supplier\n00201,0001,-37.8,144.9,04-Mar-2024,SC,ElnoRel\n");
        String out = run(s[0], dir, "addstations vrgpscsv," + gps, "writestations vrtisgpscsv," + new File(dir, "tis.csv"));
        assertTrue(out.contains("  GPS,IND,1000,0,1,01/01/1970,-37.80000,144.90000,77,WGS84"), out);
    }

    @Test
    void deleteActionsSayOkOnlyWhenFilesWent() throws Exception {
        WimnetServiceImpl[] s = new WimnetServiceImpl[1];
        start(dir, null, s);
        // A file under templates/vrtissubmittal/2024/3, which the first deletevrccspackage with
        // month=2 removes.
        File month = new File(dir, "templates/vrtissubmittal/2024/3/x");
        month.mkdirs();
        Files.writeString(new File(month, "a.csv").toPath(), "a");
        String out = run(s[0], dir, "action deletevrccspackage,year=2024,month=2", "action deletevrccspackage,year=2024,month=2",
            "action deletevrpackage2,projectid=../vrsubmittal", "action deletevrpackage,projectid=1");
        // Only the first delete finds files. The repeat, the projectid with "..", and the unknown
        // project 1 each report "No files deleted".
        assertEquals(List.of("action: ok", "action: No files deleted", "action: No files deleted", "action: No files deleted"),
            out.lines().filter(l -> l.startsWith("action:")).toList());
    }
}
