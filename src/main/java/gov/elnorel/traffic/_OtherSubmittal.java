/*
 * Builds downloadable survey-report packages for a project: for each station of the project it
 * runs the survey's vehicle records through a report filter, prints HTML, CSV and XLSX reports,
 * and zips the chosen formats with an optional index and delivery metadata into one archive. Each
 * project gets its own folder, named by the project id, under a home folder in the template
 * directory, and every id is checked to resolve strictly inside that home folder. A build refuses
 * to reuse an existing folder, so deleteContract has to clear it first. Builds run one at a time
 * under a lock, because the report options they set live in one shared field.
 */
package gov.elnorel.traffic;

import bias.app.Application;
import bias.jsp.BIASServletRequestWrapper;
import bias.security.User;

import com.wellalin.traffic.LockableOperation;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.DataSubmittal;
import com.wellalin.traffic.common.HumanActivityClock;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeFilter;
import com.wellalin.traffic.common.TimeFilterGroupLevel;
import com.wellalin.traffic.common.TrafficDataFileList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyFieldEnum;
import com.wellalin.traffic.common.TrafficSurveyList;
import com.wellalin.traffic.common.TrafficSurveyProject;
import com.wellalin.traffic.filters.FilterSummary;
import com.wellalin.traffic.ps.PsSiteSearchKey;
import com.wellalin.traffic.ps.PsSurveySearchKey;
import com.wellalin.traffic.ps.PsVehicle;
import com.wellalin.traffic.thirdparty.taps.SpeedClassExcelPrinter;
import com.wellalin.traffic.thirdparty.taps.TAPSExcelPrinter;
import com.wellalin.traffic.thirdparty.taps.TAPSFileNamingNoExt;
import com.vaultagemedia.apputils.TreeCopy;
import com.vaultagemedia.io.Zipper;

import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficDataFilename;

import gov.quavenor.vic.whitehorsecc.traffic.TrafficReportFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class _OtherSubmittal extends DataSubmittal {
    private File homeDir;
    /**
     * Name of the home subfolder and also the key under which doProcess takes its lock.
     */
    public static String TEMPLATE_ID="vrothersubmit";
    /**
     * Adds output-format switches to the TAPS printer options; doProcess sets all three from each
     * request, so the true initializers only hold until the first build.
     */
    public static class OPTIONS extends TAPSExcelPrinter.TAPSExcelPrinterOptions {
        public boolean printHTML=true;
        public boolean printCSV=true;
        public boolean printXLSX=true;
    }
    
    /**
     * One instance shared by all builds and written only while the lock is held; the speed bin and
     * minimum headway keep whatever value the previous build set when a request leaves them out.
     */
    public final OPTIONS options=new OPTIONS();
    /**
     * Name of the empty workbook template given to the Excel printer for each station.
     */
    public static final String RJTReport="RJTReport.xlsx";

    /**
     * The home folder is created here, so getContractDirs can list it from the start.
     */
    public _OtherSubmittal(File templateDir) {
        super.setActionId("othervicsurveys");
        super.setDefaultResult(10003, "fpvicroads");
        homeDir=new File(templateDir, TEMPLATE_ID);
        homeDir.mkdirs();
    }

    @Override
    public String getVersion() {
        return "1.12";
    }

    
    /**
     * Returns only subfolders of the home folder, one per built project, sorted by File ordering,
     * which compares path names.
     */
    public List<File> getContractDirs() {
        ArrayList<File> result=new ArrayList<File>();
        for (File dir: homeDir.listFiles()) {
            if (dir.isDirectory())
                result.add(dir);
        }
        Collections.sort(result);
        return result;
    }
    
    /**
     * Gives the path where getAll writes the archive, id/id.zip, without checking that it exists;
     * an id that does not resolve inside the home folder throws IllegalArgumentException.
     */
    public File getContractZip(String contractID) {
        return new File(contractDir(contractID), contractID+".zip");
            
    }

    /**
     * Counts the .html files in the project folder whose names start with the id.
     */
    public int countResults(String contractID) {
        return countFilesStartingAndEndingWith(contractDir(contractID),contractID,".html");
    }

    /**
     * Both paths are made canonical so that .. segments and links are resolved before comparing:
     * for example .. resolves to the template directory and an empty id to the home folder itself,
     * and both are rejected. An IOException while resolving also ends in rejection.
     */
    private File contractDir(String contractID) {
        File dir = new File(homeDir, contractID);
        try {
            File base = homeDir.getCanonicalFile();
            File target = dir.getCanonicalFile();
            if (!target.equals(base) && target.toPath().startsWith(base.toPath()))
                return dir;
        }
        catch (IOException ex) {
        }
        throw new IllegalArgumentException("Invalid contract ID: "+contractID);
    }
    
    /**
     * A null prefix or suffix means no check on that side; a name counts only when every given
     * check passes.
     */
    private int countFilesStartingAndEndingWith(File dir,String startsWith,String endsWith) {
        int result=0;
        for (String fn: dir.list()) {
            boolean matches=true;
            
            if (startsWith != null) {
                if (!fn.startsWith(startsWith))
                    matches=false;
            }
            
            if (endsWith != null) {
                if (!fn.endsWith(endsWith))
                    matches=false;
            }

            if (matches)
                result++;
        }
        return result;
    }

    @Override
    public String doProcess(Application application, BIASServletRequestWrapper req, WimnetProgressMeter meter) throws Exception {
        // One package build runs at a time, and the shared options are set only under its lock.
        // The lock is released in finally, even if the build throws.
        super.getWimnetService().getLockManager().lock(LockableOperation.cacheddata, TEMPLATE_ID, meter);
        try {
            // Speed bin and minimum headway default to their current values, so a request without
            // them keeps the previous build's settings.
            options.SPEED_BIN = req.getParameter("binlength",options.SPEED_BIN);
            options.MIN_HEADWAY_MSECS = req.getParameter("key_minheadwaymsec",options.MIN_HEADWAY_MSECS);
            // Partial days are dropped unless the request sets key_removepartialdays to false.
            options.includePartialDays = ! req.getParameter("key_removepartialdays",true);
            options.setSpeedFilter(req.getParameter("key_speedfilter"));
            // Per request, XLSX defaults to on while CSV and HTML default to off.
            options.printXLSX = req.getParameter("key_printxlsx",true);
            options.printCSV = req.getParameter("key_printcsv",false);
            options.printHTML = req.getParameter("key_printhtml",false);

            String projectID = req.assertString("projectid");
            // Optional; when it is absent, no time filter is applied to any station.
            String filterGroupName = req.getParameter("_timefilter");
            getAll(req.getUser(),projectID, filterGroupName, meter);
        }
        finally {
            super.getWimnetService().getLockManager().unlock(LockableOperation.cacheddata, TEMPLATE_ID);
        }
        return "ok";
    }
    
    private void getAll(User user,String projectID,String filterGroupName,WimnetProgressMeter meter) throws Exception {
        meter.setAddProgressUpdatesToHistory(false);
        
        // The id is validated against the home folder before anything is created.
        File outputDir = contractDir(projectID);
        // An existing folder holds a previous result; it must be removed with deleteContract
        // before the project can be rebuilt.
        if (outputDir.exists())
            super.throwException("You must delete the existing result", projectID);
        outputDir.mkdirs();

        TrafficSurveyProject project=super.getWimnetService().getPs().getPsSurveySchedule().getProject(projectID);
        
        StationList stations=new StationList();
        // The project id also serves as the station-group key for finding the stations.
        getWimnetService().getPs().getPsSite().getStations(PsSiteSearchKey.BY_STATIONGROUP, projectID,true,true,-1, stations);
        getWimnetService().getPs().getPsSitegroup().attachPrimaryRegions(stations);
        
        TrafficSurveyList surveys=new TrafficSurveyList();
        getWimnetService().getPs().getPsSurveySchedule().getSurveys(PsSurveySearchKey.BY_PROJECTID, projectID, surveys);
        
        // Used as a set of absolute paths: the keys are the files to zip and the values stay null.
        HashMap<String,String> listOfFileNames=new HashMap<String,String>();
        ArrayList<SpeedClassExcelPrinter.StationSurveyData> stationsWithData=new ArrayList<SpeedClassExcelPrinter.StationSurveyData>();
        
        RelayDeliveryMetaData deliveryMetaData = super.createRelayMetaData(project);
        
        int i=0;
        for (TrafficMonitoringStation station: stations) {
            TrafficSurveyList surveysAtSelectedStation = surveys.select(TrafficSurveyFieldEnum.stationid,station.getClientID());
            // Each station must have exactly one survey in the project; a station with none or
            // several stops the build through throwException.
            if (surveysAtSelectedStation.size() != 1)
                super.throwException("Station does not have exactly one survey", station.getClientID()+" : "+surveysAtSelectedStation.size());
            TrafficSurvey survey = surveysAtSelectedStation.getSurvey(0);
                
            TrafficDataFileList files = getWimnetService().getPs().getPsFileControl().getFilesBySurveyId(survey.getSurveyId());
            // Stations without data files get no reports, no index entry and no metadata, but
            // still advance the progress counter.
            if (files.size() > 0) {
                TimeFilter timeFilter=null;
                if (filterGroupName != null)
                    timeFilter=getWimnetService().getPs().getPsTimeFilters().getByNameAndObjectId(filterGroupName, Integer.toString(station.getId()), TimeFilterGroupLevel.STATION);
                // printOneStation writes all three formats to disk; only the selected ones are
                // added to the archive.
                OutputFiles outFiles = printOneStation(project, station, survey,timeFilter, files, outputDir, meter);
                
                List<File> resultFiles=new ArrayList<File>();
                if (options.printCSV)
                    resultFiles.add(outFiles.tapsReportCSV);
                if (options.printHTML)
                    resultFiles.add(outFiles.tapsReportHTML);
                if (options.printXLSX)
                    resultFiles.add(outFiles.tapsReportXLS);
                
                for (File f: resultFiles)
                    listOfFileNames.put(f.getAbsolutePath(),null);
                
                SpeedClassExcelPrinter.StationSurveyData d=new SpeedClassExcelPrinter.StationSurveyData();
                d.station=station;
                d.survey=survey;
                d.files=resultFiles.size();
                stationsWithData.add(d);
                
                // The metadata entry always uses the XLSX file name, but the metadata is only
                // stored when XLSX output is on.
                deliveryMetaData.addSurveyFile(outFiles.tapsReportXLS.getName(), station, survey, outFiles.fn);
            }
            meter.progress(i++);
        }
        
        // The index lists each station that had data, together with how many report files it
        // contributed.
        if (options.printHTML) {
            File indexFile = new File(outputDir,"index.html");
            SpeedClassExcelPrinter printer=new SpeedClassExcelPrinter();
            printer.printHTMLIndex(indexFile,  projectID, stationsWithData); 
            listOfFileNames.put(indexFile.getAbsolutePath(),null);
        }
        
        if (options.printXLSX) {
            File metaFile = deliveryMetaData.storeDir(outputDir, "From "+project.getDescription());
            listOfFileNames.put(metaFile.getAbsolutePath(), null);
        }
        
        // Same path that getContractZip returns for this project id.
        File outputZip = new File(outputDir,projectID+".zip");
        Zipper.zipList(listOfFileNames, outputZip.getAbsolutePath());
    }
    
    /**
     * Streams the vehicles of every logging position, over the date range of the survey's files,
     * through one filter, then prints the TAPS data it collected in three formats.
     */
    private OutputFiles printOneStation(TrafficSurveyProject project,TrafficMonitoringStation station, TrafficSurvey survey,TimeFilter timeFilter,TrafficDataFileList files,File outputDir,WimnetProgressMeter meter) throws Exception {
        HumanActivityClock hac = getWimnetService().getApplicationCustomizationFactory().getHumanActivityClock();
        TrafficReportFilter filter=new TrafficReportFilter(hac,project,survey,options.MIN_HEADWAY_MSECS,options.minSpeedKph,options.maxSpeedKph,options.speedFilter,timeFilter,getWimnetService().getConfiguration().getGCServiceID());

        filter.init(station);
        long[] dates=null;
        FilterSummary total = new FilterSummary();
        try {
            if (files.size()>0) {
                // dates[0] and dates[1] bound the window passed to produceFromLocation for each
                // logging position.
                dates= files.getDateRange();
                for (LoggingPosition lp: station.getLoggingPositions()) {
                    
                    PsVehicle.PsExportVehicle producer = getWimnetService().getPs().getPsVehicle().getProducer(lp.getId(),null);
                    
                    FilterSummary summary=producer.produceFromLocation(dates[0], dates[1], -1, -1, -1, -1, false, -1, filter);
                    total.add(summary);
                }
            }
        }
        finally {
            // The filter is closed even when producing throws, and always before any printing
            // starts.
            filter.close();
        }

        SpeedClassExcelPrinter printer=new SpeedClassExcelPrinter();
        // The printer copies its parameters from the shared options, so the request's bin, headway
        // and speed settings reach the reports.
        printer.options.copyInlineParamsFrom(options);
        printer.options.template=getWimnetService().getConfiguration().getEmptyTemplateFile(RJTReport);
        
        OutputFiles result=new OutputFiles();
        
        // HTML and CSV are named projectId-stationClientId, so project P7 and station S12 give
        // P7-S12.html and P7-S12.csv.
        result.tapsReportHTML=new File(outputDir,project.getSurveyProjectId()+"-"+station.getClientID()+".html");
        printer.printHTML(result.tapsReportHTML,filter.taps);
        
        result.tapsReportCSV=new File(outputDir,project.getSurveyProjectId()+"-"+station.getClientID()+".csv");
        printer.printCSV(result.tapsReportCSV,filter.taps);
        
        // The station id and the start time of the first filtered record must be set on fn before
        // the XLSX name is derived from it; getAll also passes fn to the delivery metadata.
        result.fn.setStationID(station.getClientID());
        result.fn.setStartDate(RawFmtUtils.newGregorianCalendar(filter.taps.getFirstTime()));
        result.tapsReportXLS=new File(outputDir,TAPSFileNamingNoExt.taps.getName(result.fn,filter.taps.stationInfo)+".xlsx");
        printer.printExcel(result.tapsReportXLS,filter.taps);
        
        return result;
    }

    /**
     * Carries one station's three report files and the filename fields used to name its XLSX.
     */
    public class OutputFiles {
        File tapsReportHTML;
        File tapsReportCSV;
        File tapsReportXLS;
        final RawTrafficDataFilename fn=new RawTrafficDataFilename();
    }

    /**
     * An id that fails contractDir gives 0 instead of an exception, so the delete action reports
     * that nothing was deleted; otherwise the value from deleteTree is returned.
     */
    public int deleteContract(String contractID) {
        File dir;
        try {
            dir=contractDir(contractID);
        }
        catch (IllegalArgumentException ex) {
            return 0;
        }
        return TreeCopy.deleteTree(dir);
    }


    
}
