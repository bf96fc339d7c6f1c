/*
 * Reads a properties file into a shared static config, then either exports vehicle records for
 * each configured year or hands the database and this exporter to a migration run. main needs init
 * to run first: it sets the formatters, start time, config, log stream and database. Once both
 * arguments are parsed, a finally block calls jobComplete to log the run time and close the log.
 * The year export walks stations, then logging positions, then years, streaming each location's
 * vehicles from the database into a delimited CSV writer and zipping the CSV only when at least
 * one vehicle was written. VehiclePrinter formats one comma-separated row per vehicle, using this
 * exporter's formatters, classifier and axle and group slot limits.
 */
package com.wellalin.vicroadsexport;

import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.VehicleTextGraphics;
import com.wellalin.traffic.filters.StandardAxle;
import com.wellalin.traffic.filters.VehicleDelimitedWriter;
import com.wellalin.vicroadsexport.db.ElnoRelExportDatabase;
import com.wellalin.vicroadsmigration.ElnorelMigration;
import com.vaultagemedia.apputils.CopyUtils;
import com.vaultagemedia.apputils.jdbc.JdbcManager;
import com.vaultagemedia.io.StringTool;
import com.vaultagemedia.io.Zipper;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.austroads.wimnet.AustroadsClassifier;

public class ElnoRelExporter {

    public static final String VERSION="2.70.1";

    /**
     * Number of axle slots each VehiclePrinter row fills; slots past a vehicle's axle count are
     * written as blanks, and axles beyond this count are dropped.
     */
    private final int MAX_AXLES = 10;
    /**
     * Number of group slots VehiclePrinter may write; groups beyond this count are dropped.
     */
    private final int MAX_GROUPS = 5;

    /**
     * Mutable holder filled by init; main and the year export read its years, station id and
     * directories.
     */
    public static final ElnoRelMigrationConfig config = new ElnoRelMigrationConfig();

    private ElnoRelExportDatabase db;

    private SimpleDateFormat sdfLog = TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * This and the three fields below stay null until init runs, and VehiclePrinter reads them
     * directly.
     */
    private SimpleDateFormat sdfVehDate;
    private SimpleDateFormat sdfVehTime;
    private SimpleDateFormat sdfVehLogFileName;
    private DecimalFormat df3;
    /**
     * Starts as standard output so logln works before init opens the log file, and it stays there
     * if that open fails.
     */
    private PrintStream logWriter = System.out;

    /**
     * Instances are shared by every VehiclePrinter row through the exporter reference.
     */
    private final StandardAxle esa = new StandardAxle();
    private final VehicleTextGraphics vehFormatter = new VehicleTextGraphics();

    private final AustroadsClassifier classifier = new AustroadsClassifier();

    /**
     * Set in init; used both to name the log file and to measure the run time in jobComplete.
     */
    private long startTime;

    /**
     * args[0] is the config file path and args[1] the run mode: 0 exports the configured years, 1
     * runs the migration, and any other number does no work but still logs completion. Exceptions
     * go to standard error, not to the log.
     */
    public static void main(String[] args)throws Exception{
        ElnoRelExporter me = new ElnoRelExporter();
        File configFile = new File(args[0]);
        int runMode = Integer.parseInt(args[1]);
        try {
            me.init(configFile);
            if (runMode == 0)
                me.runExport(config.years);
            else if (runMode == 1)
                me.runMigrationExport();
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            me.jobComplete();
        }
    }

    /**
     * Order matters here: the log file name formatter and startTime must be set before the log
     * file name is built from them.
     */
    private void init(File configFile) throws IOException {
        sdfLog = TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        sdfVehDate = TimeUtils.simpleDateFormat("yyyy/MM/dd");
        sdfVehLogFileName = TimeUtils.simpleDateFormat("yyyy-MM-dd HH mm");
        sdfVehTime = TimeUtils.simpleDateFormat("HH:mm:ss.SSS");
        df3 = new DecimalFormat("0.000");
        startTime = System.currentTimeMillis();
        System.out.println("Starting "+VERSION);

        Properties props = CopyUtils.loadProperties(configFile);
        config.outputDir = new File(props.getProperty("vicroadsmigration.outputdir"));
        config.tempDir = new File(props.getProperty("vicroadsmigration.tempdir"));
        // Stays null when the property is absent; the value goes to db.getStations unchanged.
        config.stationId = props.getProperty("vicroadsmigration.stationtoprocess",null);
        String yearsString = props.getProperty("vicroadsmigration.years");
        // The property is a comma-separated list of years, parsed into ints in their written
        // order.
        config.years = StringTool.splitInt(yearsString, ",");

        //database config
        config.dbConfig.vbvDBDir = props.getProperty("vicroadsmigration.db.vbvdir");
        config.dbConfig.dbDriver = props.getProperty("vicroadsmigration.db.driver");
        config.dbConfig.coredbfile = props.getProperty("vicroadsmigration.db.coredb");
        config.dbConfig.tallydbfile = props.getProperty("vicroadsmigration.db.tallydbdb");
        config.dbConfig.dbUser = props.getProperty("vicroadsmigration.db.username");
        config.dbConfig.dbPassword = props.getProperty("vicroadsmigration.db.password");
        config.dbConfig.connection = props.getProperty("vicroadsmigration.db.connection");
        config.dbConfig.dbConnConfig = props.getProperty("vicroadsmigration.db.connconfig");
        String dbType = props.getProperty("vicroadsmigration.db.dbtype");
        // Enum.valueOf throws for an unknown name and for a missing property, which aborts init
        // before the log file is opened, so jobComplete then writes to standard output.
        config.dbConfig.dbType = JdbcManager.DBTYPE.valueOf(dbType);

        // Any failure here, including a missing logdir property, falls back to standard output
        // instead of stopping the run.
        try{
            config.logDir = new File(props.getProperty("vicroadsmigration.logdir"));
            // The name has minute resolution, with a space instead of a colon between hour and
            // minute.
            File logFile = new File(config.logDir, sdfVehLogFileName.format(startTime)+".log");
            logWriter = new PrintStream(logFile);
        }catch(Exception e){
            e.printStackTrace();
            //fall back position
            logWriter = System.out;
        }
        logln("Starting "+VERSION+" at "+sdfLog.format(new Date(System.currentTimeMillis())));
        db = new ElnoRelExportDatabase();
    }

    /**
     * Logs the elapsed milliseconds on its own line after the label. It closes logWriter even when
     * that is standard output.
     */
    private void jobComplete(){
        long endTime = System.currentTimeMillis();
        long runTimeMili = endTime-startTime;
        logln("Job Complete in ");
        logln(runTimeMili);
        logWriter.flush();
        logWriter.close();
    }

    /**
     * Plain public fields with no validation; every value is whatever init read, including nulls
     * for missing properties.
     */
    public static class ElnoRelMigrationConfig{

        public File outputDir;
        public File tempDir;
        public String stationId;
        public File logDir;
        public final DBConfig dbConfig = new DBConfig();
        public int[] years;

        public static class DBConfig{
            public JdbcManager.DBTYPE dbType;
            public String vbvDBDir;
            public String dbDriver;
            public String coredbfile;
            public String tallydbfile;
            public String dbUser;
            public String dbPassword;
            public String connection;
            public String dbConnConfig;
        }
    }

    private void runMigrationExport() throws Exception{
        // The migrator receives this exporter as well as the database.
        ElnorelMigration migrator = new ElnorelMigration(db, this);
        migrator.doMigrate();
    }

    private void runExport(int[] years) throws Exception{

        //get the stations
        StationList list = db.getStations(config.stationId);

        // Each year is followed by a comma, including the last, so years 1 and 2 log as "1,2,".
        StringBuilder sb = new StringBuilder();
        for (int y : years){
            sb.append(y);
            sb.append(",");
        }
        logln("Exporting years: "+sb.toString());

        //for each station
        for (TrafficMonitoringStation tms : list){

            logln("Station: "+tms.getClientID());

            //for each location
            for (LoggingPosition lp : tms.getLoggingPositions()){

                //give possibility of exporting multiple years
                for (int year : years){

                    long locationStartTime = System.currentTimeMillis();

                    //run the query
                    File outCsvFile = new File(config.tempDir, lp.getId()+"_"+year+".csv");
                    // Deleting the old zip matters because a new one is written only when vehicles
                    // are found; otherwise a zip from an earlier run would remain for this
                    // location and year.
                    outCsvFile.delete();
                    File outZipFile = new File(config.outputDir, lp.getId()+"_"+year+".zip");
                    outZipFile.delete();

                    // The finally removes the temporary CSV even when the export throws; such an
                    // exception ends the whole loop and returns to main.
                    try{
                        logln("Processing year : "+year+", location: "+lp.getId());
                        long numberVehiclesOut = runExport(tms, lp, year, outCsvFile, outZipFile);
                        logln("Processed "+numberVehiclesOut+" vehicles in "+(System.currentTimeMillis()-locationStartTime));
                    }finally{
                        //clean up the temporary csv file
                        outCsvFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Returns the vehicle count from the database query and writes the zip only when that count is
     * above zero.
     */
    private long runExport(TrafficMonitoringStation tms, LoggingPosition lp, int year, File outCsvFile, File outZipFile)throws Exception{

        PrintWriter pw = new PrintWriter(outCsvFile);

        boolean didExportVehicles = false;
        int numberVehiclesOut = 0;
        VehicleDelimitedWriter vehicleWriter = new VehicleDelimitedWriter();
        // The writer's axle and group limits are set independently of MAX_AXLES and MAX_GROUPS,
        // which only VehiclePrinter uses.
        vehicleWriter.options.MaxAxles = 18;
        vehicleWriter.options.MaxGroups = 8;

        try{
            // The output must be attached and the writer initialised for the station before the
            // query streams vehicles into it.
            vehicleWriter.setAddress(pw);
            vehicleWriter.init(tms);
            numberVehiclesOut = db.getVehiclesForLocationByYear(lp.getId(), year, vehicleWriter);
            didExportVehicles = numberVehiclesOut > 0;
        }catch(Exception e){
            logException(e);
            didExportVehicles = numberVehiclesOut > 0;
        }finally{
            vehicleWriter.doClose();
            pw.flush();
            pw.close();
        }
        if(didExportVehicles)
            Zipper.zip(new File[]{outCsvFile}, outZipFile);

        return numberVehiclesOut;
    }

    /**
     * Column order matches the fields VehiclePrinter.doFilter writes. The header separates names
     * with comma and space and ends with CRLF, while rows put a bare comma after every value.
     */
    private void printHeader(PrintWriter pw){

        pw.print("LOCID");
        pw.print(", ");
        pw.print("CHANNELID");
        pw.print(", ");
        pw.print("DIRTO");
        pw.print(", ");
        pw.print("LANE");
        pw.print(", ");
        pw.print("VEHID");
        pw.print(", ");
        pw.print("DATE");
        pw.print(", ");
        pw.print("TIME");
        pw.print(", ");
        pw.print("SPEED");
        pw.print(", ");
        pw.print("NAXLES");
        pw.print(", ");
        pw.print("NGRPS");
        pw.print(", ");
        pw.print("PATTERN");
        pw.print(", ");
        pw.print("VEHCLASS");
        pw.print(", ");
        pw.print("GVM");
        pw.print(", ");
        pw.print("TARE");
        pw.print(", ");
        pw.print("FREIGHT");
        pw.print(", ");
        pw.print("ESA");
        pw.print(", ");
        pw.print("LEGAL");
        pw.print(", ");
        pw.print("LEGALCODE");
        pw.print(", ");
        pw.print("LENGTH");
        pw.print(", ");
        pw.print("VEHCLASS2");
        pw.print(", ");
        pw.print("TAG");
        pw.print(", ");
        pw.print("CODE");
        pw.print(", ");
        pw.print("AXLE_OVERFLOW");
        pw.print(", ");
        pw.print("GROUP_OVERFLOW");
        pw.print(", ");
        pw.print("STATION_ID");
        pw.print(", ");
        pw.print("TIMEFILTERS");
        pw.print(", ");
        pw.print("A1_MASS");
        pw.print(", ");
        pw.print("A1_SPACE");
        pw.print(", ");
        pw.print("A2_MASS");
        pw.print(", ");
        pw.print("A2_SPACE");
        pw.print(", ");
        pw.print("A3_MASS");
        pw.print(", ");
        pw.print("A3_SPACE");
        pw.print(", ");
        pw.print("A4_MASS");
        pw.print(", ");
        pw.print("A4_SPACE");
        pw.print(", ");
        pw.print("A5_MASS");
        pw.print(", ");
        pw.print("A5_SPACE");
        pw.print(", ");
        pw.print("A6_MASS");
        pw.print(", ");
        pw.print("A6_SPACE");
        pw.print(", ");
        pw.print("A7_MASS");
        pw.print(", ");
        pw.print("A7_SPACE");
        pw.print(", ");
        pw.print("A8_MASS");
        pw.print(", ");
        pw.print("A8_SPACE");
        pw.print(", ");
        pw.print("A9_MASS");
        pw.print(", ");
        pw.print("A9_SPACE");
        pw.print(", ");
        pw.print("A10_MASS");
        pw.print(", ");
        pw.print("A10_SPACE");
        pw.print(", ");
        pw.print("G1_MASS");
        pw.print(", ");
        pw.print("G1_TYPE");
        pw.print(", ");
        pw.print("G2_MASS");
        pw.print(", ");
        pw.print("G2_TYPE");
        pw.print(", ");
        pw.print("G3_MASS");
        pw.print(", ");
        pw.print("G3_TYPE");
        pw.print(", ");
        pw.print("G4_MASS");
        pw.print(", ");
        pw.print("G4_TYPE");
        pw.print(", ");
        pw.print("G5_MASS");
        pw.print(", ");
        pw.print("G5_TYPE");

        println(pw);
        pw.flush();
    }

    /**
     * Ends rows with CRLF regardless of platform and flushes after each row.
     */
    public void println(PrintWriter pw){
        pw.print('\r');
        pw.print('\n');
        pw.flush();
    }

    public void logln(long log) {
        logln(Long.toString(log));
    }

    public void logException(Exception e){
        e.printStackTrace(logWriter);
    }

    /**
     * Each entry is "timestamp:message" ending in CRLF, flushed at once so the log is complete up
     * to the last line written.
     */
    public void logln(String log) {
        logWriter.print(sdfLog.format(new Date(System.currentTimeMillis())));
        logWriter.print(":");
        logWriter.print(log);
        logWriter.print('\r');
        logWriter.print('\n');
        logWriter.flush();
    }

    /**
     * The constructor is private, so only ElnoRelExporter code can create one; each row is written
     * to the PrintWriter given at construction.
     */
    public static class VehiclePrinter {
        private final TrafficMonitoringStation tms;
        private final LoggingPosition lp;
        private final PrintWriter pw;
        private final ElnoRelExporter migrator;

        private int vehiclesProcessed=0;

        private VehiclePrinter(TrafficMonitoringStation tms, LoggingPosition lp, PrintWriter pw, ElnoRelExporter migrator) {
            this.tms=tms;
            this.lp=lp;
            this.pw=pw;
            this.migrator=migrator;

        }

        /**
         * Counts the vehicle and writes one row; it always returns true.
         */
        public boolean doFilter(Vehicle v){
            vehiclesProcessed++;
            // Regrouping comes first so the group count, pattern and group masses below reflect
            // the classifier's grouping.
            migrator.classifier.reGroup(v);

            print(lp.getId());
            print(lp.getChannel());
            print(lp.getDirectionTo());
            print(lp.getLane());
            print(v.getId());

            print(migrator.sdfVehDate.format(v.getDate()));
            print(migrator.sdfVehTime.format(v.getDate()));

            print((int)v.getSpeed());
            print(v.numberOfAxles());
            print(v.numberOfGroups());
            print(migrator.vehFormatter.getGroupPattern(v, "-"));
            print(v.getVehicleClass());
            print(migrator.df3.format(v.getMass()));
            print(migrator.df3.format(v.getTareMass()));
            // Each single-space value marks an exported column with no data.
            print(" "); //freight
            print(migrator.df3.format(migrator.esa.calculateESA(v)));
            print(migrator.df3.format(v.getLegalMass()));
            print(" "); //legal code
            print(v.getLength());
            print(v.getVehicleClass2());
            print(" "); //tag
            print(" "); //code
            print(" "); //axle overflow
            print(" "); //group overflow
            print(tms.getClientID());
            print(" ");//time filters

            int numaxles = v.numberOfAxles();
            // Each slot writes the axle mass, then the spacing to the next axle, which is stored
            // on axle i+1. For 3 axles: A1 mass, spacing of axle 2, A2 mass, spacing of axle 3, A3
            // mass, blank, then seven slots of two blanks each.
            for(int i=0; i< migrator.MAX_AXLES; i++){
                //axle mass
                if(i<numaxles){
                    double mass = v.getAxle(i).getMass();
                    if(mass>0){
                        print(migrator.df3.format(mass));
                    }else{
                        // A zero or negative axle mass is written as a blank.
                        print(" ");//this is a pause or gap on a sensor
                    }
                }else{
                    print(" ");//end of blowout
                }
                //axle spacing
                if(i<(numaxles-1)){
                    //only print axle spacing if 2 axles exist
                    print(migrator.df3.format(v.getAxle(i+1).getSpacing()));
                }else{
                    print(" ");
                }
            }

            // Unlike the axle loop, group slots beyond the vehicle's group count write nothing, so
            // row length varies with the number of groups.
            for (int idx = 0; idx< migrator.MAX_GROUPS; idx++){
                if (idx < v.numberOfGroups()){
                    double groupMass = v.getGroup(idx).getGroupMass();
                    if (groupMass > 0)
                        print(migrator.df3.format(groupMass));
                    else
                        print(" ");
                    // The group type is printed through the three-decimal number format.
                    print(migrator.df3.format(v.getGroup(idx).getAxleGroupType()));
                }
            }

            migrator.println(pw);

            return true;
        }

        public int getVehiclesProcessed(){
            return vehiclesProcessed;
        }

        /**
         * Every value, including the last in a row, is followed by a comma, so each row ends with
         * a comma before CRLF.
         */
        private void print(long value) {
            pw.print(value);
            pw.print(",");
        }

        private void print(double value) {
            pw.print(value);
            pw.print(",");
        }

        private void print(String value) {
            pw.print(value);
            pw.print(",");
        }
    }
}
