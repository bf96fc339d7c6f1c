/*
 * Exports database tables to CSV files in the configured output directory, one file per table,
 * plus one vehicle file and one axle file per logging position. Small tables arrive as a full list
 * of string rows and go through writeArrayListOfArrays. Larger ones are streamed by the database
 * into a LineWriter, which owns the open file. doMigrateAll runs the table exports in a fixed
 * order and stops at the first failure, while its per-position loop logs a failure and moves on.
 * Each export opens its file with PrintWriter, which creates the file or truncates an existing
 * one.
 */
package com.wellalin.vicroadsmigration;

import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.vicroadsexport.ElnoRelExporter;
import com.wellalin.vicroadsexport.db.ElnoRelExportDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Exports the migration tables to CSV files in ElnoRelExporter.config.outputDir, one file per
 * table. Vehicles and axles get one file per logging position, named by its id.
 */
public class ElnorelMigration {

    /**
     * The source of every exported row, shared by all export methods.
     */
    private final ElnoRelExportDatabase db;
    /**
     * Receives progress messages and, in doMigrateAll, the exceptions from failed per-position
     * exports.
     */
    private final ElnoRelExporter logWriter;

    public ElnorelMigration(ElnoRelExportDatabase db, ElnoRelExporter logWriter) {
        this.db = db;
        this.logWriter = logWriter;
    }

    /**
     * Exports vehicles and then axles for the single location id 561 only; any failure propagates,
     * and if the vehicle export fails the axles are not attempted.
     */
    public void doMigrate() throws SQLException, FileNotFoundException, ClassNotFoundException {
        int locID = 561;
        logWriter.logln("Exporting vehicles " + locID);
        migrateVehicles(locID);
        logWriter.logln("Exporting axles " + locID);
        migrateAxles(locID);
    }
    public void doMigrateAll() throws SQLException, FileNotFoundException, ClassNotFoundException {
        logWriter.logln("Exporting sites");
        migrateSites();
        logWriter.logln("Exporting siteProps");
        migrateSiteProps();
        logWriter.logln("Exporting logging_positions");
        migrateLoggingPositions();
        logWriter.logln("Exporting locprops");
        migrateLocProps();

        logWriter.logln("Exporting sitegroups");
        migrateSitegroups();
        logWriter.logln("Exporting sitessitegroups");
        migrateSitesSitegroups();

        logWriter.logln("Exporting tallies");
        migrateTallies();
        logWriter.logln("Exporting talliesprops");
        migrateTallyProp();

        logWriter.logln("Exporting veh_files");
        migrateVehFiles();
        logWriter.logln("Exporting veh_filesqc");
        migrateVehFilesQC();

        logWriter.logln("Exporting users");
        migrateUsers();
        logWriter.logln("Exporting userattribs");
        migrateUserAttribs();

        logWriter.logln("Exporting groups");
        migrateGroups();
        logWriter.logln("Exporting usersgroups");
        migrateUserGroups();


        // The station list passed back for a null argument drives one vehicle export and one axle
        // export for each logging position of each station.
        StationList sl = db.getStations(null);
        for (TrafficMonitoringStation tms : sl) {
            for (LoggingPosition lp : tms.getLoggingPositions()) {
                int locID = lp.getId();
                // One try covers both exports of a position, so a vehicle failure skips that
                // position's axles, is logged, and the loop continues with the next position.
                try {
                    logWriter.logln("Exporting vehicles " + locID);
                    migrateVehicles(locID);
                    logWriter.logln("Exporting axles " + locID);
                    migrateAxles(locID);
                } catch (Exception e) {
                    logWriter.logException(e);
                }
            }
        }

    }

    /**
     * The list-based exports load every row into memory before writing, unlike the streamed
     * exports further down.
     */
    private void migrateSites() throws SQLException, FileNotFoundException, ClassNotFoundException {
        ArrayList<String[]> sites = db.getStationAllProps();
        File exportFile = new File(ElnoRelExporter.config.outputDir, "sites.csv");
        writeArrayListOfArrays(sites, exportFile);
    }
    private void migrateSiteProps() throws SQLException, FileNotFoundException, ClassNotFoundException {
        ArrayList<String[]> rows = db.getSiteProps();
        File exportFile = new File(ElnoRelExporter.config.outputDir, "siteprops.csv");
        writeArrayListOfArrays(rows, exportFile);
    }
    private void migrateLoggingPositions() throws SQLException, FileNotFoundException, ClassNotFoundException {
        ArrayList<String[]> rows = db.getLoggingPositions();
        File exportFile = new File(ElnoRelExporter.config.outputDir, "logging_positions.csv");
        writeArrayListOfArrays(rows, exportFile);
    }

    private void migrateLocProps() throws SQLException, FileNotFoundException, ClassNotFoundException {
        ArrayList<String[]> rows = db.getLocProps();
        File exportFile = new File(ElnoRelExporter.config.outputDir, "locprops.csv");
        writeArrayListOfArrays(rows, exportFile);
    }
    private void migrateSitegroups() throws SQLException, FileNotFoundException, ClassNotFoundException {
        ArrayList<String[]> rows = db.getSiteGroups();
        File exportFile = new File(ElnoRelExporter.config.outputDir, "sitegroups.csv");
        writeArrayListOfArrays(rows, exportFile);
    }
    private void migrateSitesSitegroups() throws SQLException, FileNotFoundException, ClassNotFoundException {
        ArrayList<String[]> rows = db.getSiteSiteGroups();
        File exportFile = new File(ElnoRelExporter.config.outputDir, "sites_sitegroups.csv");
        writeArrayListOfArrays(rows, exportFile);
    }

    /**
     * The writer is created before the try. If the file cannot be opened, nothing is deleted or
     * closed and FileNotFoundException propagates. Any later failure closes and deletes the
     * partial file so no truncated CSV is left behind, then rethrows.
     */
    private void migrateAxles(int locId) throws SQLException, FileNotFoundException, ClassNotFoundException {
        File exportFile = new File(ElnoRelExporter.config.outputDir, "axle_"+locId+".csv");
        LineWriter writer = new LineWriter(exportFile);
        try {
            // The database fills the file through writer. The catch can rethrow a plain Exception
            // because Java narrows it to the checked exceptions the try can actually throw.
            db.getAxles(locId, writer);
        } catch (Exception e) {
            writer.doClose();
            exportFile.delete();
            throw e;
        } finally {
            writer.doClose();
        }
    }

    /**
     * Follows the same open, stream and delete-on-failure steps as migrateAxles and writes
     * vehicles_<locId>.csv, e.g. vehicles_561.csv when called from doMigrate.
     */
    private void migrateVehicles(int locId) throws SQLException, FileNotFoundException, ClassNotFoundException {
        File exportFile = new File(ElnoRelExporter.config.outputDir, "vehicles_"+locId+".csv");
        LineWriter writer = new LineWriter(exportFile);
        try {
            db.getVehicles(locId, writer);
        } catch (Exception e) {
            writer.doClose();
            exportFile.delete();
            throw e;
        } finally {
            writer.doClose();
        }
    }

    /**
     * Streams all tallies in one call; there is no per-location split, so the file name is fixed.
     */
    private void migrateTallies() throws SQLException, FileNotFoundException, ClassNotFoundException {
        File exportFile = new File(ElnoRelExporter.config.outputDir, "tallies.csv");
        LineWriter writer = new LineWriter(exportFile);
        try {
            db.getTallies(writer);
        } catch (Exception e) {
            writer.doClose();
            exportFile.delete();
            throw e;
        } finally {
            writer.doClose();
        }
    }

    private void migrateTallyProp() throws SQLException, FileNotFoundException, ClassNotFoundException {
        File exportFile = new File(ElnoRelExporter.config.outputDir, "tallyprops.csv");
        LineWriter writer = new LineWriter(exportFile);
        try {
            db.getTallyProps(writer);
        } catch (Exception e) {
            writer.doClose();
            exportFile.delete();
            throw e;
        } finally {
            writer.doClose();
        }
    }

    private void migrateVehFiles() throws SQLException, FileNotFoundException, ClassNotFoundException {
        File exportFile = new File(ElnoRelExporter.config.outputDir, "veh_files.csv");
        LineWriter writer = new LineWriter(exportFile);
        try {
            db.getVehFiles(writer);
        } catch (Exception e) {
            writer.doClose();
            exportFile.delete();
            throw e;
        } finally {
            writer.doClose();
        }
    }

    private void migrateVehFilesQC() throws SQLException, FileNotFoundException, ClassNotFoundException {
        File exportFile = new File(ElnoRelExporter.config.outputDir, "veh_filesqc.csv");
        LineWriter writer = new LineWriter(exportFile);
        try {
            db.getVehFilesqc(writer);
        } catch (Exception e) {
            writer.doClose();
            exportFile.delete();
            throw e;
        } finally {
            writer.doClose();
        }
    }

    private void migrateUsers() throws SQLException, FileNotFoundException, ClassNotFoundException {
        File exportFile = new File(ElnoRelExporter.config.outputDir, "users.csv");
        LineWriter writer = new LineWriter(exportFile);
        try {
            db.getUsers(writer);
        } catch (Exception e) {
            writer.doClose();
            exportFile.delete();
            throw e;
        } finally {
            writer.doClose();
        }
    }

    private void migrateUserAttribs() throws SQLException, FileNotFoundException, ClassNotFoundException {
        File exportFile = new File(ElnoRelExporter.config.outputDir, "userattribs.csv");
        LineWriter writer = new LineWriter(exportFile);
        try {
            db.getUserAttribs(writer);
        } catch (Exception e) {
            writer.doClose();
            exportFile.delete();
            throw e;
        } finally {
            writer.doClose();
        }
    }

    private void migrateGroups() throws SQLException, FileNotFoundException, ClassNotFoundException {
        File exportFile = new File(ElnoRelExporter.config.outputDir, "groups.csv");
        LineWriter writer = new LineWriter(exportFile);
        try {
            db.getGroups(writer);
        } catch (Exception e) {
            writer.doClose();
            exportFile.delete();
            throw e;
        } finally {
            writer.doClose();
        }
    }
    private void migrateUserGroups() throws SQLException, FileNotFoundException, ClassNotFoundException {
        File exportFile = new File(ElnoRelExporter.config.outputDir, "user_groups.csv");
        LineWriter writer = new LineWriter(exportFile);
        try {
            db.getUserGroups(writer);
        } catch (Exception e) {
            writer.doClose();
            exportFile.delete();
            throw e;
        } finally {
            writer.doClose();
        }
    }

    /**
     * Writes each row as its fields joined by commas, e.g. {"7","Main St","N"} becomes 7,Main
     * St,N. Fields are printed as they are, with no quoting, and a null field prints as the text
     * null. An empty list still creates an empty file. The file is opened before the try, so a
     * FileNotFoundException leaves nothing to close.
     */
    private void writeArrayListOfArrays(ArrayList<String[]> data, File exportFile) throws FileNotFoundException {
        PrintWriter pw = new PrintWriter(exportFile);
        try {
            for (String[] line : data) {
                for (int idx = 0; idx < line.length; idx++) {
                    pw.print(line[idx]);
                    if (idx + 1 < line.length) {
                        pw.print(",");
                    }
                }
                pw.println();
                // Flushing after each row pushes it to the file as it is written rather than only
                // at close.
                pw.flush();
            }
        } finally {
            pw.flush();
            pw.close();
        }
    }

    /**
     * A row sink handed to the database query methods, so rows can be written as they are read
     * instead of being collected in a list; it keeps the file open until doClose.
     */
    public static class LineWriter {
        private final PrintWriter pw;
        public LineWriter(File exportFile) throws FileNotFoundException {
             pw = new PrintWriter(exportFile);
        }
        /**
         * Joins fields with commas like writeArrayListOfArrays but does not flush after each row,
         * so buffered output reaches the file on doClose.
         */
        public void writeLine(String[] line) {
            for (int idx = 0; idx < line.length; idx++) {
                pw.print(line[idx]);
                if (idx + 1 < line.length) {
                    pw.print(",");
                }
            }
            pw.println();
        }
        /**
         * Protected, but ElnorelMigration can still call it because LineWriter is nested in that
         * class; it flushes and then closes the underlying writer.
         */
        protected void doClose(){
            pw.flush();
            pw.close();
        }
    }

}
