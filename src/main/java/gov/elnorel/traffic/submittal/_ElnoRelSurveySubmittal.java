/*
 * Builds a zipped traffic-survey submittal for one project under a per-template lock. doAll reads
 * output and validation options from the request, then loads the project's stations and surveys.
 * It validates them with listErrors and either aborts, drops failing stations or keeps all,
 * depending on the chosen treatment. printOneStation then streams each station's vehicles through
 * per-direction consumer chains. Group reports, photos and HTML pages are written into an
 * ElnoRelContractFileStructure folder before it is zipped. Per-request state lives in
 * ElnoRelSurveySubmittalData, and surveysWithData must be filled before the group reports and
 * photo steps read it.
 */
package gov.elnorel.traffic.submittal;

import bias.app.Application;
import bias.jsp.BIASServletRequestWrapper;
import bias.security.User;

import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.traffic.LockableOperation;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.DataSubmittal;
import com.wellalin.traffic.codecs.metrocount.MetrocountTextFileWriter;
import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.ContentPurpose;
import com.wellalin.traffic.common.ImageObjectInfo;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeFilterGroupLevel;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficDataFileList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyFieldEnum;
import com.wellalin.traffic.common.TrafficSurveyList;
import com.wellalin.traffic.common.TrafficSurveyProject;
import com.wellalin.traffic.ps.PsSiteSearchKey;
import com.wellalin.traffic.ps.PsSurveySearchKey;
import com.wellalin.traffic.ps.PsVehicle;
import com.wellalin.traffic.tagext.laf.StandardReportTableFactory;
import com.wellalin.traffic.templates.TemplateResult;
import com.vaultagemedia.apputils.TreeCopy;
import com.vaultagemedia.io.Zipper;

import gov.elnorel.traffic.submittal.report.HTMLCSS;
import gov.elnorel.traffic.submittal.report.HTMLContractorReport;
import gov.elnorel.traffic.submittal.report.HTMLIndex;
import gov.elnorel.traffic.submittal.report.HTMLPhotoIndex;
import gov.elnorel.traffic.submittal.report.HTMLSummary;
import gov.elnorel.traffic.submittal.report.TISContractorReport;
import gov.elnorel.traffic.submittal.report.TIS_GPS;
import gov.elnorel.traffic.submittal.report.TIS_NOTES;
import gov.elnorel.traffic.submittal.report.TIS_SURVEYS;
import gov.elnorel.traffic.submittal.report.TXTF60;
import gov.elnorel.traffic.tis.TIS_PhotoFile;
import gov.elnorel.traffic.tis.TIS_VehicleFileWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.elnorel.wimnet.F60CSVConsumer;
import org.elnorel.wimnet.GPSExportFormat;

/**
 * Create vr traffic survey submittal
 */
public class _ElnoRelSurveySubmittal extends DataSubmittal {

    /**
     * Names the subfolder of the template directory that holds every contract folder, and is also
     * the key for the cached-data lock taken in doProcess.
     */
    public static String TEMPLATE_ID = "vrsubmittal";
    /**
     * Root under which each contract gets a folder named by its TSR number, as getContractFolder
     * builds it.
     */
    private final File homeDir;

    /**
     * Registers the action ID and default result, then creates homeDir if it is absent so that
     * getContractIDs and the contract lookups have a folder to read.
     */
    public _ElnoRelSurveySubmittal(File templateDir) {
        super.setActionId("vrsurveysubmittal");
        super.setDefaultResult(10001, "vrsubmit");
        homeDir = new File(templateDir, TEMPLATE_ID);
        homeDir.mkdirs();
    }

    /**
     * Fixed version string reported for this submittal action.
     */
    public final String getVersion() {
        return "2.14";
    }

    /**
     * Runs the whole submittal while holding the cached-data lock for TEMPLATE_ID, so two
     * submittals never build into the same folders at once. The lock is released in finally, even
     * when doAll throws. Only the zip's file name is returned to the caller.
     */
    @Override
    public String doProcess(Application application, BIASServletRequestWrapper req, WimnetProgressMeter meter) throws Exception {
        super.getWimnetService().getLockManager().lock(LockableOperation.cacheddata, TEMPLATE_ID, meter);
        try {
            File result = doAll(req.getUser(), req, meter);
            return result.getName();
        } finally {
            super.getWimnetService().getLockManager().unlock(LockableOperation.cacheddata, TEMPLATE_ID);
        }
    }

    /**
     * Per-request working set that doAll fills step by step: project and raw lists first, then
     * validation results, then the station structures that produced data.
     */
    class ElnoRelSurveySubmittalData {

        TrafficSurveyProject project;
        final StationList stations = new StationList();
        final TrafficSurveyList surveys = new TrafficSurveyList();
        /**
         * Filled by listErrors as a side effect and used only to list passing stations in the
         * error message of assertNoErrors.
         */
        private final List<TrafficMonitoringStation> stationsWithoutError = new ArrayList<>();
        private List<VRSubmitError> errors;
        private RelayDeliveryMetaData deliveryMetaData;
        /**
         * Only stations whose package structure had at least one data file; the TIS group reports
         * and photo collection iterate this list.
         */
        private final List<ElnoRelPackageStationFileStructure> surveysWithData = new ArrayList<>();

        /**
         * Used for the filterstations treatment: each error's stationID is resolved by client ID
         * and that station is removed. Errors whose stationID matches no station are skipped, and
         * a null error list leaves the stations as they are.
         */
        private void removeStationsUsingErrors() {
            if (errors == null) {
                return;
            }
            for (VRSubmitError err : errors) {
                TrafficMonitoringStation stationToRemove = stations.getSiteFromClientId(err.stationID);
                if (stationToRemove != null) {
                    stations.removeById(stationToRemove.getId());
                }
            }
        }
    }

    /**
     * Main pipeline. Options are read first, and a non-empty contract folder is rejected before
     * anything is cleared. The steps then run in order: load, validate, export each station, write
     * TIS group reports, photos and HTML reports, then write the two zips. Returns the traffic zip
     * file.
     */
    private File doAll(User user, BIASServletRequestWrapper req, WimnetProgressMeter meter) throws Exception {
        meter.setAddProgressUpdatesToHistory(false);
        // projectid is required, while _timefilter may be absent, in which case no time filter is
        // looked up for any station.
        String projectID = req.assertString("projectid");
        String filterGroupName = req.getParameter("_timefilter");
        ElnoRelSurveySubmittalData requestData = new ElnoRelSurveySubmittalData();
        requestData.project = super.getWimnetService().getPs().getPsSurveySchedule().getProject(projectID);
        // Each output flag below starts from the default held in VROutputFileSet and is overridden
        // only by what isChecked returns for the matching request parameter.
        VROutputFileSet outputFiles = new VROutputFileSet(requestData.project);
        // output files
        outputFiles.deletePreviousResult = isChecked(req.getParameter("output_treatmentofprevious"), outputFiles.deletePreviousResult);
        outputFiles.output_nodatas = isChecked(req.getParameter("output_nodatas"), outputFiles.output_nodatas);
        outputFiles.produceMCReportFile = isChecked(req.getParameter("output_mcvbv"), outputFiles.produceMCReportFile);
        outputFiles.produceSpeedClassReport = isChecked(req.getParameter("output_classmix"), outputFiles.produceSpeedClassReport);
        outputFiles.produceSpeedHourReport = isChecked(req.getParameter("output_speedhour"), outputFiles.produceSpeedHourReport);
        // The GPS and QC outputs are forced on regardless of the request, so the coordinate check
        // in listErrors always applies unless qc_ignorecoordinates is checked.
        outputFiles.produceGPSFile = true;
        outputFiles.producePhotos = isChecked(req.getParameter("output_photos"), outputFiles.producePhotos);
        outputFiles.ignoreCoordinateErrors = isChecked(req.getParameter("qc_ignorecoordinates"), outputFiles.ignoreCoordinateErrors);
        outputFiles.produceQCReport = true; // not optional

        // individual vehicles submitted in old format or TIS format
        outputFiles.produceIndVeh_Old = isChecked(req.getParameter("output_indveh"), outputFiles.produceIndVeh_Old);
        // Both individual-vehicle formats follow the same output_indveh checkbox, so they are
        // switched on or off together.
        outputFiles.produceIndVeh_TIS = isChecked(req.getParameter("output_indveh"), outputFiles.produceIndVeh_TIS);
        outputFiles.addRhoToIndVeh_TIS = isChecked(req.getParameter("output_indvehrho"), outputFiles.addRhoToIndVeh_TIS);
        outputFiles.usePartialDays = isChecked(req.getParameter("output_partialdays"), outputFiles.usePartialDays);

        // Falls back to the contractor ID from ElnoRelScreensAndActions, passed as getInt's
        // default.
        outputFiles.contractorID = getInt(req.getParameter("output_contractorid"), gov.elnorel.traffic.ElnoRelScreensAndActions.getContractorID());
        // validation
        outputFiles.treatmentOfErrors = VRSubmitErrorTreatment.valueOf(req.getParameter("qc_treatmentoferrors",
                outputFiles.treatmentOfErrors.name()));

        // The folder identity comes from the TSR number, group name, TIS ID and contractor ID, all
        // taken from the project-backed output settings.
        ElnoRelContractFileStructure packageContents = new ElnoRelContractFileStructure(
                homeDir,
                outputFiles.getTSR_Number(),
                outputFiles.getGroupName(),
                outputFiles.getTIS_ID(),
                outputFiles.contractorID);

        // A folder that still holds files from an earlier run stops the submittal. Only an empty
        // or missing folder reaches clear().
        if (packageContents.hasFiles()) {
            super.throwException("You must delete the previous result", outputFiles.getTSR_Number());
        }
        packageContents.clear();

        // load stations and surveys to include in this submittal
        meter.action("get stations", outputFiles.surveyProject.getDescription()); // -----------------------------------
        // Stations are loaded by the project's station group, surveys by project ID. listErrors
        // later pairs them by matching the survey stationid field to the station client ID.
        getWimnetService().getPs().getPsSite().getStations(
                PsSiteSearchKey.BY_STATIONGROUP, outputFiles.getGroupName(), true, true, -1,
                requestData.stations);
        super.getWimnetService().getPs().getPsSurveySchedule().getSurveys(
                PsSurveySearchKey.BY_PROJECTID, projectID,
                requestData.surveys);
        // reporting of errors
        requestData.errors = listErrors(requestData.stations, requestData.surveys, outputFiles, packageContents, requestData.stationsWithoutError);
        // explode aborts the whole submittal on any error, and filterstations drops only the
        // stations named by errors. Any other treatment keeps every station despite errors.
        if (outputFiles.treatmentOfErrors == VRSubmitErrorTreatment.explode) {
            assertNoErrors(requestData.errors, requestData.stationsWithoutError);
        } else if (outputFiles.treatmentOfErrors == VRSubmitErrorTreatment.filterstations) {
            requestData.removeStationsUsingErrors();
        }
        // Guards against filtering or loading leaving nothing to export, for example when every
        // station has an error under filterstations.
        if (requestData.stations.size() == 0) {
            throw new Exception("No stations could be used");
        }
        if (outputFiles.produceGPSFile_Old) {
            GPSExportFormat gps = new GPSExportFormat();
            gps.write(packageContents.gpsFile1, requestData.stations, null, user);
        }

        // The relay metadata collects each station file and group report registered below, then
        // storeDir writes it into the report folder.
        requestData.deliveryMetaData = super.createRelayMetaData(requestData.project);

        meter.action("export data", outputFiles.getTSR_Number()); // --------------------------------------------------------------------
        // Progress target equals the station count. i advances once per station, including those
        // skipped for having no survey.
        meter.setProgressTarget(requestData.stations.size());
        // individual stations
        int i = 0;

        for (TrafficMonitoringStation station : requestData.stations) {

            // Only the first survey matching the station's client ID is used. Duplicates are
            // reported by listErrors, not resolved here; a station kept without a survey is skipped.
            TrafficSurveyList surveysAtStation = requestData.surveys.select(TrafficSurveyFieldEnum.stationid, station.getClientID());
            if (surveysAtStation.size() == 0) {
                meter.progress(i++);
                continue;
            }
            TrafficSurvey survey = surveysAtStation.getSurvey(0);
            TrafficDataFileList files = getWimnetService().getPs().getPsFileControl().getFilesBySurveyId(survey.getSurveyId());
            // addStation builds the per-direction file layout and the date range from the survey's
            // data files. Stations with no files are neither printed nor added to surveysWithData.
            ElnoRelPackageStationFileStructure stationStructure = packageContents.addStation(station, survey, files);
            if (stationStructure.files.size() > 0) {

                if (filterGroupName != null) {
                    // The time filter is looked up at station level by name and the station's
                    // numeric ID as a string, and is attached to the structure that
                    // printOneStation receives.
                    stationStructure.timeFilter = getWimnetService().getPs().getPsTimeFilters().getByNameAndObjectId(
                            filterGroupName, Integer.toString(station.getId()), TimeFilterGroupLevel.STATION);
                }
                printOneStation(stationStructure, outputFiles, meter);
                requestData.surveysWithData.add(stationStructure);

                // A failure to register the station file in the relay metadata is ignored, so the
                // station's exported files still stay in the package.
                try {
                    requestData.deliveryMetaData.addSurveyFile(stationStructure.getINDFilename(), station, survey, stationStructure.getFn());
                } catch (Exception ignore) {
                }
            }

            meter.progress(i++);
        }

        // The three TIS group reports each print over all stations that produced data, then
        // register as group content placed at the centre of the station set.
        TISContractorReport GPS = new TIS_GPS();
        GPS.print(requestData.surveysWithData, packageContents, packageContents.TIS_GPS);
        requestData.deliveryMetaData.addGroupContentFile(packageContents.TIS_GPS.getName(), requestData.project, requestData.stations.getCenter());

        TISContractorReport SURVEYS = new TIS_SURVEYS();
        SURVEYS.print(requestData.surveysWithData, packageContents, packageContents.TIS_SURVEYS);
        requestData.deliveryMetaData.addGroupContentFile(packageContents.TIS_SURVEYS.getName(), requestData.project, requestData.stations.getCenter());

        TISContractorReport NOTES = new TIS_NOTES();
        NOTES.print(requestData.surveysWithData, packageContents, packageContents.TIS_NOTES);
        requestData.deliveryMetaData.addGroupContentFile(packageContents.TIS_NOTES.getName(), requestData.project, requestData.stations.getCenter());

        if (outputFiles.producePhotos) {
            meter.action("getting photographs", requestData.surveysWithData.size()); // ---------------------------------
            // for every set survey
            for (ElnoRelPackageStationFileStructure surveyFileData : requestData.surveysWithData) {
                // Photos are searched from one day before the survey's first date to one day after
                // its last. For example, dates 1 June 00:00 to 3 June 00:00 give a window of 31
                // May 00:00 to 4 June 00:00.
                List<ImageObjectInfo> images = super.getWimnetService().getPs().getPsSite().getFiles().getFilesOfPurposeForSite(surveyFileData.station.getId(), ContentPurpose.survimg.getId(), surveyFileData.dates[0] - TimeUtils.MSEC_IN_DAY, surveyFileData.dates[1] + TimeUtils.MSEC_IN_DAY);
                for (ImageObjectInfo img : images) {
                    try {
                        TIS_PhotoFile pf = null;
                        try {
                            // First tries to parse the stored image name as a TIS photo name. When
                            // that throws, a name is built from the survey's data request and
                            // route, and the phase is computed from where the image date falls in
                            // the survey range.
                            pf = TIS_PhotoFile.create(img.getContentName());
                        } catch (Exception ex) {
                            pf = TIS_PhotoFile.create(surveyFileData.TIS_DATA_REQUEST(), surveyFileData.SITE_XN_ROUTE(), 0, 1);
                            pf.phaseType = TIS_PhotoFile.PhotoPhaseType.compute(surveyFileData.dates[0], surveyFileData.dates[1], img.getDate().getTime());
                        }
                        if (pf.contentType == null) {
                            pf.contentType = TIS_PhotoFile.PhotoContentType.C;
                        }
                        // The count is raised until the name is unique in the package. For
                        // example, if counts 1 and 2 already exist for the same base, a third
                        // photo with count 1 ends at 3.
                        while (packageContents.containsPhoto(pf)) {
                            pf.count++;
                        }
                        File outputPath = new File(packageContents.getReportToFolder(), pf.toString());
                        super.getWimnetService().getPs().getPsSite().getFiles().getFile(surveyFileData.station.getId(), img.getContentName(), outputPath.getAbsolutePath());
                        // Any failure while naming, fetching or registering one image skips only
                        // that image, and the loop goes on with the next.
                        packageContents.addPhoto(pf, img, outputPath);
                    } catch (Exception ex) {
                    }
                }
            }
        }

        // The F60 text QC report and the four HTML outputs are written after all station and photo
        // data exist, since they are printed from packageContents.
        if (outputFiles.produceQCReport) {
            HTMLContractorReport f60 = new TXTF60();
            f60.print(user, packageContents, packageContents.qcFile);
        }
        // index.html
        HTMLContractorReport report_Index = new HTMLIndex();
        report_Index.print(user, packageContents, packageContents.htmlIndex);
        // summary.html
        HTMLContractorReport report_Summary = new HTMLSummary();
        report_Summary.print(user, packageContents, packageContents.htmlSummary);
        // photoindex.html
        HTMLContractorReport report_Photos = new HTMLPhotoIndex();
        report_Photos.print(user, packageContents, packageContents.photoIndex);
        // stylesheet
        HTMLContractorReport report_Css = new HTMLCSS();
        report_Css.print(user, packageContents, packageContents.cssFile);

        // ARCHIVE AND RELAY -----------------------------------------------------
        // submittal
        requestData.deliveryMetaData.storeDir(packageContents.getReportToFolder(), "From " + requestData.project.getDescription());
        TemplateResult.writeSimpleSummary(
                packageContents.getReportToFolder(),
                outputFiles.getGroupName(),
                meter.getStart());

        // photozip
        packageContents.photoZip().delete();
        if (outputFiles.producePhotos) {
            HashMap<String, String> listOfImages = new HashMap<>();
            // Only photos registered through addPhoto are zipped, and each is keyed by absolute
            // path with a null value.
            for (PhotoFileData pfd : packageContents.photoFiles.values()) {
                listOfImages.put(pfd.f.getAbsolutePath(), null);
            }
            Zipper.zipList(listOfImages, packageContents.photoZip().getAbsolutePath());
        }
        // report
        HashMap<String, String> listOfFileNames = new HashMap<>();
        // Files whose names start with IMAGE_ are left out of the traffic zip. Names ending in
        // html or css are mapped to the html/ folder value, and all other files get null.
        for (File f : packageContents.getReportToFolder().listFiles()) {
            if (!f.getName().startsWith("IMAGE_")) {
                String dir = null;
                if (f.getName().endsWith("html") || f.getName().endsWith("css")) {
                    dir = "html/";
                }
                listOfFileNames.put(f.getAbsolutePath(), dir);
            }
        }
        Zipper.zipList(listOfFileNames, packageContents.trafficZip().getAbsolutePath());

        return packageContents.trafficZip();
    }

    /**
     * Collects every validation message without stopping at the first one. Global checks run
     * first, then surveys, then each station and its logging positions. A station is added to
     * stationsWithoutErrors only when its own checks add no message and none of its surveys had a
     * non-integer ID.
     */
    private List<VRSubmitError> listErrors(StationList stations, TrafficSurveyList surveys, VROutputFileSet outputFiles, ElnoRelContractFileStructure packageContents, List<TrafficMonitoringStation> stationsWithoutErrors) throws Exception {
        ArrayList<VRSubmitError> messages = new ArrayList<>();
        if (stations.size() == 0) {
            messages.add(new VRSubmitError("There are no stations assigned to this contract's station group"));
        }
        if (surveys.size() == 0) {
            messages.add(new VRSubmitError("There are no surveys assigned to this contract"));
        }
        // check directory name is an integer == tsrNumber
        try {
            // Any exception from getTSR_Number is reported as a non-integer contract ID, quoting
            // the report folder's name.
            packageContents.getTSR_Number();
        } catch (Exception ex) {
            messages.add(new VRSubmitError("Contract ID must be an integer: " + packageContents.getReportToFolder().getName()));
        }
        // NOT_SET is compared as a decimal string against the package's TIS data request value.
        if (Integer.toString(NOT_SET).equals(packageContents.TIS_DATA_REQUEST())) {
            messages.add(new VRSubmitError("TIS Data Request Number not set"));
        }
        //  check where survey id is not an integer
        HashSet<String> stationsIDsWithErrorsInSurveysUPPER = new HashSet<>();
        for (TrafficSurvey survey : surveys) {

            try {
                Integer.parseInt(survey.getClientSurveyId());
            } catch (Exception ex) {
                messages.add(new VRSubmitError(survey, "Survey ID must be an integer"));
                stationsIDsWithErrorsInSurveysUPPER.add(survey.getStationId().toUpperCase());
            }
        }

        for (TrafficMonitoringStation station : stations) {
            // Message count before this station's checks, compared at the end to tell whether this
            // station added any message.
            int messageCountBeforeStationChecked = messages.size();

            // check stations have surveys
            TrafficSurveyList surveysForStation = surveys.select(TrafficSurveyFieldEnum.stationid, station.getClientID());
            // Zero matching surveys and more than one are both errors. For example, three matches
            // give "3 survey records found - only 1 expected".
            if (surveysForStation.size() == 0) {
                messages.add(new VRSubmitError(station, "Survey record not found"));
            } else if (surveysForStation.size() > 1) {
                messages.add(new VRSubmitError(station, surveysForStation.size() + " survey records found - only 1 expected"));
            }
            if (!station.isVBV()) {
                messages.add(new VRSubmitError(station, "Station is not set as per-vehicle"));
            }

            for (LoggingPosition lp : station.getMonitoredPositions()) {
                // Posted speeds below 10 are rejected, so a position reporting 8 yields "Invalid
                // speed limit (8)" while 10 passes.
                if (lp.getSpeedAsInt() < 10) {
                    messages.add(new VRSubmitError(station, lp, "Invalid speed limit (" + lp.getSpeedAsInt() + ")"));
                }
                try {
                    // The direction is read only for its exception, whose message is placed in the
                    // error text.
                    lp.getDirection();
                } catch (Exception ex) {
                    messages.add(new VRSubmitError(station, lp, "Invalid direction (" + ex.getMessage() + ")"));
                }

                if (lp.getClientID() == null) {
                    messages.add(new VRSubmitError(station, lp, "No client ID set"));
                } else {
                    try {
                        // A client ID that is present but does not parse as an int, such as "12A",
                        // is reported with its value.
                        Integer.parseInt(lp.getClientID());
                    } catch (Exception ex) {
                        messages.add(new VRSubmitError(station, lp, "Client ID is not realistic (" + lp.getClientID() + ")"));
                    }
                }
            }
            // check for GPS
            if (outputFiles.produceGPSFile && !outputFiles.ignoreCoordinateErrors && station.getLatLng()[0] == 0) {
                messages.add(new VRSubmitError(station, "No coordinate specified"));
            }
            if (messages.size() == messageCountBeforeStationChecked && !stationsIDsWithErrorsInSurveysUPPER.contains(station.getClientID().toUpperCase())) {
                stationsWithoutErrors.add(station);
            }
        }
        return messages;
    }

    /**
     * With exactly one message, its line becomes the exception text on its own. With several, they
     * are numbered from 1 and joined with HTML breaks, followed by the list of passing station
     * client IDs or "No stations passed". No exception is thrown for an empty list.
     */
    private void assertNoErrors(List<VRSubmitError> messages, List<TrafficMonitoringStation> stationsWithoutError) throws Exception {
        if (messages.size() == 1) {
            throw new Exception(messages.get(0).line);
        } else if (messages.size() > 0) {
            StringBuilder result = new StringBuilder("There were " + messages.size() + " errors found in the data preventing a submittal:<br />");
            int i = 1;
            for (VRSubmitError s : messages) {
                result.append(i + ") " + s.line + "<br />");
                i++;
            }
            if (stationsWithoutError.size() == 0) {
                result.append("<hr />No stations passed");
            } else {
                result.append("<hr />" + stationsWithoutError.size() + " stations passed<br />");
                for (TrafficMonitoringStation stn : stationsWithoutError) {
                    result.append(stn.getClientID() + "<br />");
                }
            }
            throw new Exception(result.toString());
        }
    }

    /**
     * Folder names under homeDir. File.list returns null if homeDir is not a readable directory.
     */
    public String[] getContractIDs() {
        return homeDir.list();
    }

    /**
     * Returns null when the contract folder does not hold a result, as judged by
     * ElnoRelContractFileStructure.resultExists.
     */
    public ElnoRelContractFileStructure getContract(int tsr_Number) throws Exception {
        File contractFolder = getContractFolder(tsr_Number);
        if (ElnoRelContractFileStructure.resultExists(contractFolder)) {
            return new ElnoRelContractFileStructure(contractFolder);
        }
        return null;
    }

    /**
     * Returns the value reported by TreeCopy.deleteTree for the contract folder of that TSR
     * number.
     */
    public int deleteContract(int tsr_Number) {
        File dir = getContractFolder(tsr_Number);
        dir.delete();
        return TreeCopy.deleteTree(dir);
    }

    private File getContractFolder(int tsr_Number) {
        return new File(homeDir, Integer.toString(tsr_Number));
    }
    /**
     * Sentinel for an unset TIS data request number, checked in listErrors.
     */
    protected static final int NOT_SET = 9999;

    /**
     * Exports one station's vehicles direction by direction. All logging positions of a direction
     * feed one shared F60 consumer, with optional Metrocount, TIS vehicle and speed-by-hour sinks
     * joined to it. The consumer is closed after the direction's last position. The total of
     * vehicles output across all directions is stored on the structure.
     */
    private void printOneStation(ElnoRelPackageStationFileStructure sman, VROutputFileSet outputFiles,
            WimnetProgressMeter meter) throws Exception {
        int result = 0;
        for (int dd = 0; dd < sman.dirs.length; dd++) {
            F60CSVConsumer f60Consumer = null;
            SpeedByHourReportBridge speedHour = null;

            for (int lpId = 0; lpId < sman.dirs[dd].lps.size(); lpId++) {
                LoggingPosition lp = sman.dirs[dd].lps.getPosition(lpId);
                // consumers are set up once per direction, on its first logging position
                if (lpId == 0) {
                    f60Consumer = new F60CSVConsumer();
                    f60Consumer.setAddress(sman.dirs[dd].f60);
                    f60Consumer.setLocId(lp.getId());
                    f60Consumer.setUseIndVeh(outputFiles.produceIndVeh_Old);
                    f60Consumer.setPrintPartialDays(outputFiles.usePartialDays);
                    if (outputFiles.produceMCReportFile) {
                        MetrocountTextFileWriter mcFileWriter = new MetrocountTextFileWriter();
                        mcFileWriter.index.setupForFormatVersion3VBV();
                        mcFileWriter.setAppend(true);
                        mcFileWriter.setAddress(sman.dirs[dd].MCFile);
                        f60Consumer.join(mcFileWriter);
                    }
                    if (outputFiles.produceIndVeh_TIS) {
                        TIS_VehicleFileWriter TIS_writer = new TIS_VehicleFileWriter(sman.SITE_XN_ROUTE(), sman.TIS_DATA_REQUEST(), outputFiles.addRhoToIndVeh_TIS);
                        TIS_writer.setAppend(true);
                        TIS_writer.setAddMSecs(outputFiles.addMSecsToIndVeh_TIS);
                        // Since the writer appends, the header is written only when the
                        // direction's file is missing or still empty, which gives one header per
                        // file across runs within a folder.
                        boolean writeHeader = (!sman.dirs[dd].indVeh_TIS.exists()) || sman.dirs[dd].indVeh_TIS.length() == 0;
                        // The direction code is reduced to its main compass point, and the first
                        // character of that point's name is passed to the writer.
                        char compassID = Compass.toString(Compass.getMainCompassPoint(sman.dirs[dd].dir.code())).charAt(0);
                        TIS_writer.updateDirInfo(writeHeader, sman.dirs[dd].NBLTS, compassID, lp.getLaneAsInt());
                        TIS_writer.setAddress(sman.dirs[dd].indVeh_TIS);
                        f60Consumer.join(TIS_writer);

                    }
                    if (outputFiles.produceSpeedHourReport) {
                        speedHour = new SpeedByHourReportBridge();
                        speedHour.init(10, 20.0, 10.0);
                        f60Consumer.join(speedHour);
                    }
                    f60Consumer.init(sman.station);
                }
                try {
                    PsVehicle.PsExportVehicle producer = getWimnetService().getPs().getPsVehicle().getProducer(lp.getId(), null);
                    // vehicles for the station's date range are pushed into the shared consumer,
                    // and the count of vehicles output is added to the running total.
                    result += producer.produceFromLocation(
                            sman.dates[0], sman.dates[1], -1, -1, -1, -1, outputFiles.GET_AXLES(),
                            -1, f60Consumer).numberVehiclesOut;
                } catch (Exception ex) {
                    // A failed position is reported to the meter under the station ID, and export
                    // moves on to the next position.
                    meter.error(sman.stationId(), ex);
                } finally {
                    // Closing and reporting happen in finally on the last position, so they run
                    // even when that position's export threw. The report tables are built after
                    // close and labelled with the last position.
                    if (lpId == sman.dirs[dd].lps.size() - 1) {
                        f60Consumer.close();
                        // speed-class mix report
                        if (outputFiles.produceSpeedClassReport) {
                            Austroads94SpeedByClassMatrix classMix = new Austroads94SpeedByClassMatrix();
                            try {
                                HTMLTable table = classMix.toTable(f60Consumer);
                                classMix.writeHTML(sman.station, lp, table, sman.dirs[dd].classMixFile);
                            } catch (Exception ex) {
                                meter.error(sman.stationId(), ex);
                            }
                        }
                        // speed-hour report
                        if (outputFiles.produceSpeedHourReport) {
                            StandardReportTableFactory.ReportTableFormatOptions options = StandardReportTableFactory.createOptions(meter.getUser());
                            HTMLTable table = StandardReportTableFactory.generateHTMLTable(speedHour.getResult(), options);
                            Austroads94SpeedByClassMatrix speedByClass = new Austroads94SpeedByClassMatrix();
                            // The speed-by-hour table is written through the same writeHTML used
                            // for the class mix, into the direction's speedHourFile.
                            speedByClass.writeHTML(sman.station, lp, table, sman.dirs[dd].speedHourFile);
                        }
                    }
                }
            }
            // Clears the consumer so the next direction starts without it.
            f60Consumer = null;
        }
        // Sum of numberVehiclesOut over every position of every direction, not counting positions
        // whose export threw.
        sman.stationVehicles = result;
    }
}
