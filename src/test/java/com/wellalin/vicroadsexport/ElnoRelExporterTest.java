/*
 * Runs ElnoRelExporter end to end against a MariaDB test database and checks the files it writes.
 * fillDatabase drops every table once for the class and reloads the schema and example data. Each
 * test writes a settings file that points the output, temp and log directories into its own temp
 * folder, then calls main with a mode argument. Mode 0 writes one zip of vehicle CSV per location
 * and year, and mode 1 writes vehicle and axle CSVs. doMigrateAll is driven through the static
 * config instead of a settings file.
 */
package com.wellalin.vicroadsexport;

import static org.junit.jupiter.api.Assertions.*;

import com.vaultagemedia.apputils.jdbc.JdbcManager;
import com.wellalin.vicroadsexport.db.ElnoRelExportDatabase;
import com.wellalin.vicroadsmigration.ElnorelMigration;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the exporter against the MariaDB that .ci/run starts, filled with examples/exporter-data.sql. */
class ElnoRelExporterTest {

    /**
     * The system property elnorel.test.db, when set, replaces the connection URL.
     */
    static final String URL = System.getProperty("elnorel.test.db", "jdbc:mariadb://localhost:3306/elnorel_test");
    static final String USER = "elnorel", PASSWORD = "elnorel";

    @TempDir
    Path dir;

    @BeforeAll
    static void fillDatabase() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD); Statement st = c.createStatement()) {
            List<String> tables = new ArrayList<>();
            // Only base tables of the current catalog are listed.
            try (var rs = c.getMetaData().getTables(c.getCatalog(), null, "%", new String[] {"TABLE"})) {
                while (rs.next()) tables.add(rs.getString("TABLE_NAME"));
            }
            // Dropping everything first lets a rerun start from the same rows.
            for (String t : tables) st.execute("DROP TABLE `" + t + "`");
            // Lines starting with -- are removed, the text is split on every ';', and blank pieces
            // are skipped.
            for (String file : new String[] {"src/main/resources/exporter-schema.sql", "examples/exporter-data.sql"})
                for (String sql : Files.readString(Path.of(file)).replaceAll("(?m)^--.*$", "").split(";"))
                    if (!sql.isBlank()) st.execute(sql);
        }
    }

    /**
     * Writes the properties that main reads. A null station leaves stationtoprocess unset, so
     * every station is exported, and the years line limits which years are exported.
     */
    private File settings(String station) throws Exception {
        File f = dir.resolve("settings.properties").toFile();
        for (String d : new String[] {"out", "tmp", "log"}) dir.resolve(d).toFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write("vicroadsmigration.outputdir=" + dir.resolve("out") + "\n");
            w.write("vicroadsmigration.tempdir=" + dir.resolve("tmp") + "\n");
            w.write("vicroadsmigration.logdir=" + dir.resolve("log") + "\n");
            w.write("vicroadsmigration.years=2023,2024\n");
            if (station != null) w.write("vicroadsmigration.stationtoprocess=" + station + "\n");
            w.write("vicroadsmigration.db.dbtype=mysql\nvicroadsmigration.db.driver=org.mariadb.jdbc.Driver\n");
            w.write("vicroadsmigration.db.connection=" + URL + "\n");
            w.write("vicroadsmigration.db.username=" + USER + "\nvicroadsmigration.db.password=" + PASSWORD + "\n");
            w.write("vicroadsmigration.db.vbvdir=\n");
        }
        return f;
    }

    private String[] outputs() {
        // Sorted because File.list gives no defined order.
        String[] names = dir.resolve("out").toFile().list();
        java.util.Arrays.sort(names);
        return names;
    }

    /** The CSV inside a zip, as one map of column to value per vehicle line. */
    private List<Map<String, String>> rows(String zipName) throws Exception {
        try (ZipFile zip = new ZipFile(dir.resolve("out").resolve(zipName).toFile())) {
            // Only the zip's first entry is read, decoded as ISO-8859-1 and split on CRLF.
            String[] lines = new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(),
                StandardCharsets.ISO_8859_1).split("\r\n");
            String[] header = lines[0].split(",", -1);
            List<Map<String, String>> result = new ArrayList<>();
            for (int i = 1; i < lines.length; i++) {
                // The -1 limit keeps trailing empty columns, so a blank A6_MASS is an empty string
                // rather than a missing key.
                String[] values = lines[i].split(",", -1);
                Map<String, String> row = new HashMap<>();
                for (int c = 0; c < header.length; c++) row.put(header[c], values[c]);
                result.add(row);
            }
            return result;
        }
    }

    @Test
    void modeZeroZipsEachLocationYearWithVehicles() throws Exception {
        ElnoRelExporter.main(new String[] {settings(null).getPath(), "0"});
        // Three zips: location 561 for both years, and 562 for the second year only.
        assertArrayEquals(new String[] {"561_2023.zip", "561_2024.zip", "562_2024.zip"}, outputs());
        // The temp directory is emptied after the run, and one log file is written.
        assertEquals(0, dir.resolve("tmp").toFile().list().length);
        assertEquals(1, dir.resolve("log").toFile().list().length);
        // Month by month: 31 December 18:00 belongs to 2023, and the 2022 vehicle to neither year.
        List<Map<String, String>> y2023 = rows("561_2023.zip");
        // Vehicles 1 and 2 fall in the first year, and vehicle 3 is first in the second.
        assertEquals(List.of("1", "2"), List.of(y2023.get(0).get("VEHID"), y2023.get(1).get("VEHID")));
        assertEquals("20231231", y2023.get(1).get("DATE"));
        assertEquals("18:00:00.000", y2023.get(1).get("TIME"));
        assertEquals("3", rows("561_2024.zip").get(0).get("VEHID"));
        assertEquals("2", rows("561_2024.zip").get(0).get("CODE")); // veh_vendorcode, not veh_tag 7
    }

    @Test
    void axleMassesFollowTheAxleCount() throws Exception {
        ElnoRelExporter.main(new String[] {settings(null).getPath(), "0"});
        Map<String, String> twoAxles = rows("561_2023.zip").get(0);
        assertEquals("1.000", twoAxles.get("A1_MASS")); // steer mass
        assertEquals("0.800", twoAxles.get("A2_MASS")); // gvm less the steer mass
        assertEquals("2.700", twoAxles.get("A2_SPACE")); // the wheelbase
        assertEquals("5.000", rows("561_2024.zip").get(0).get("A2_SPACE")); // no wheelbase: the length
        Map<String, String> fiveAxles = rows("561_2023.zip").get(1);
        assertEquals("6.000", fiveAxles.get("A1_MASS")); // from the axle table
        assertEquals("8.500", fiveAxles.get("A5_MASS"));
        assertEquals("1.300", fiveAxles.get("A5_SPACE"));
        // A five-axle vehicle leaves the sixth axle's columns empty.
        assertEquals("", fiveAxles.get("A6_MASS"));
        assertEquals("40.000", fiveAxles.get("GVM"));
    }

    @Test
    void stationToProcessLimitsTheExport() throws Exception {
        // A station id in the settings limits the output to that station's files.
        ElnoRelExporter.main(new String[] {settings("S200").getPath(), "0"});
        assertEquals(0, outputs().length); // S200's only position has no vehicles
    }

    @Test
    void modeOneMigratesLocation561() throws Exception {
        ElnoRelExporter.main(new String[] {settings(null).getPath(), "1"});
        // Mode 1 writes one vehicle file and one axle file for location 561.
        assertArrayEquals(new String[] {"axle_561.csv", "vehicles_561.csv"}, outputs());
        List<String> vehicles = Files.readAllLines(dir.resolve("out/vehicles_561.csv"));
        assertEquals("1,2023/03/15,0.5,2,2,80.5,4500,2700,0,1800,1,1,1500,1000,50.0,0,0,0,561", vehicles.get(0));
        // 562's vehicle 4 and its axles stay out of 561's files.
        assertEquals(List.of("1", "2", "3", "5"), vehicles.stream().map(l -> l.split(",")[0]).toList());
        List<String> axles = Files.readAllLines(dir.resolve("out/axle_561.csv"));
        // Axle lines, like vehicle lines, end with their location.
        assertEquals("2,2023/12/31,1,8500,50.0,4000,561", axles.get(1));
        assertEquals(5, axles.size());
    }

    @Test
    void migrateAllWritesEveryTableAndLocation() throws Exception {
        // doMigrateAll reads the static config, so this test sets the output and database fields
        // directly. The values stay set for any later test in the same JVM.
        ElnoRelExporter.config.outputDir = dir.toFile();
        ElnoRelExporter.config.dbConfig.dbType = JdbcManager.DBTYPE.mysql;
        ElnoRelExporter.config.dbConfig.dbDriver = "org.mariadb.jdbc.Driver";
        ElnoRelExporter.config.dbConfig.connection = URL;
        ElnoRelExporter.config.dbConfig.dbUser = USER;
        ElnoRelExporter.config.dbConfig.dbPassword = PASSWORD;
        ElnoRelExporter.config.dbConfig.vbvDBDir = "";
        new ElnorelMigration(new ElnoRelExportDatabase(), new ElnoRelExporter()).doMigrateAll();
        // One CSV per table plus vehicle and axle files per location; the assertion message names
        // any missing table.
        for (String table : new String[] {"sites", "siteprops", "logging_positions", "locprops", "sitegroups",
            "sites_sitegroups", "tallies", "tallyprops", "veh_files", "veh_filesqc", "users", "userattribs", "groups",
            "user_groups", "vehicles_561", "axle_561", "vehicles_562", "axle_563"})
            assertTrue(dir.resolve(table + ".csv").toFile().exists(), table);
        List<String> v562 = Files.readAllLines(dir.resolve("vehicles_562.csv"));
        assertEquals(1, v562.size());
        assertTrue(v562.get(0).startsWith("4,2024/02/29,") && v562.get(0).endsWith(",562"), v562.get(0));
        assertEquals(3, Files.readAllLines(dir.resolve("axle_562.csv")).size());
        assertEquals(4, Files.readAllLines(dir.resolve("vehicles_561.csv")).size());
        // The vehicle file for 563 is written even though it has no lines.
        assertEquals(0, Files.readAllLines(dir.resolve("vehicles_563.csv")).size());
        List<String> sites = Files.readAllLines(dir.resolve("sites.csv"));
        assertEquals(2, sites.size());
        // Text fields are double-quoted, and null columns are written as NULL.
        assertTrue(sites.get(0).startsWith("1,\"S100\",0,NULL,"), sites.get(0));
        assertTrue(sites.get(0).endsWith(",NULL"));
        assertEquals("7,\"analyst\",\"secret\",0,\"2020/01/01\",NULL,\"traffic\"",
            Files.readAllLines(dir.resolve("users.csv")).get(0));
    }
}
