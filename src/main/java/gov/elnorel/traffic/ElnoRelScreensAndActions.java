/*
 * Registers the ElnoRel extension's actions, downloads, menus, PAU commands and program options
 * with the host application. init builds the three submittal objects; createActions and
 * getDownload then wrap those same instances, so each delete action or download works on the
 * submittal whose packages it removes or serves. Delete actions answer "ok" only when at least one
 * file was removed. Downloads choose their file from request parameters, and the BCSV export can
 * run without a logged-in user by writing into a shared report-cache folder.
 */
package gov.elnorel.traffic;

import bias.app.Application;
import bias.jsp.BIASServletRequestWrapper;

import com.wellalin.traffic.ApplicationFeature;
import com.wellalin.traffic.ApplicationFeatureMenuSystem;
import com.wellalin.traffic.Configuration;
import com.wellalin.traffic.ScreensAndActionsExtension;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.actions.PAUCommandFactory;
import com.wellalin.traffic.actions.WIMNetAction;
import com.wellalin.traffic.actions.download.DownloadableItem;
import com.wellalin.traffic.actions.download.DownloadableItemInfo;
import com.wellalin.traffic.actions.download.MimeInfo;
import com.wellalin.traffic.actions.upload.UploadableItem;

import gov.elnorel.traffic.pau.VRPAU;
import gov.elnorel.traffic.submittal._ElnoRelSurveySubmittal;
import gov.elnorel.traffic.submittal._ElnoRelTISContinuousSubmittal;
import gov.elnorel.traffic.tis.TIS_DataRequestFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ElnoRel extension: three submittal actions, their delete actions and the downloads built on
 * them.
 */
public class ElnoRelScreensAndActions extends ScreensAndActionsExtension {
    /**
     * These stay null until init runs, and createActions and getDownload hand them out, so init
     * must be called before either.
     */
    private _ElnoRelSurveySubmittal vrsubmittal;
    private _ElnoRelTISContinuousSubmittal vrccssubmittal;
    private _OtherSubmittal vrsubmittal2;
    /**
     * Built once from the feature in the constructor and returned by every getPAUCommands call.
     */
    private final VRPAU pau;
    private final VRApplicationFeatureMenuSystem menus = new VRApplicationFeatureMenuSystem();

    protected ElnoRelScreensAndActions(ElnoRelFeature feature) {
        pau = new VRPAU(feature);
    }

    @Override
    public void init(Configuration conf) throws Exception {
        // All three submittals are given the same configured template directory; _OtherSubmittal
        // keeps its packages in its own subfolder there.
        vrsubmittal = new _ElnoRelSurveySubmittal(new File(conf.getTemplateDir()));
        vrccssubmittal = new _ElnoRelTISContinuousSubmittal(new File(conf.getTemplateDir()));
        vrsubmittal2 = new _OtherSubmittal(new File(conf.getTemplateDir()));
    }
    
        public _ElnoRelSurveySubmittal getSubmittal() {
        return vrsubmittal;
    }

    public _ElnoRelTISContinuousSubmittal getCCSSubmittal() {
        return vrccssubmittal;
    }
    
     public _OtherSubmittal getSubmittal2() {
        return vrsubmittal2;
    }
    
    
    /**
     * Replaces two core-language strings, keyed by numeric id, with ElnoRel wording; a new map is
     * built on each call.
     */
    @Override
    public Map<Integer, String> getCoreLanguageOverrides() {
        Map<Integer, String> result = new HashMap<Integer, String>();
        result.put(2182, "XN ROUTE");
        result.put(2203, "TIS Number");
        return result;
    }

    /**
     * Each delete action gets the same submittal instance that builds its packages, so it deletes
     * from the folder that submittal writes to; submittals come first in the list, then the
     * deletes.
     */
    @Override
    public List<WIMNetAction> createActions() {
        ArrayList<WIMNetAction> result=new ArrayList<WIMNetAction>();
        result.add(vrsubmittal);
        result.add(vrccssubmittal);
        result.add(vrsubmittal2);
        result.add(new DeleteVRShortTermPackage(vrsubmittal));
        result.add(new DeleteVRCCSPackage(vrccssubmittal));
        result.add(new DeleteVROtherShortTermPackage(vrsubmittal2));
        return result;
    }

    @Override
    public PAUCommandFactory getPAUCommands() {
        return pau;
    }

    @Override
    public ApplicationFeatureMenuSystem getMenus() {
        return menus;
    }

    /**
     * Declares one integer program option; getContractorID reads it back by the same
     * vic_contractorid name.
     */
    @Override
    public List<ApplicationFeature.ProgramOptionItem> getProgramOptions() {
        ArrayList<ApplicationFeature.ProgramOptionItem> result=new ArrayList<ApplicationFeature.ProgramOptionItem>();
        ApplicationFeature.ProgramOptionItem item=new ApplicationFeature.ProgramOptionItem();
        item.meaning="ElnoRel Contractor ID";
        item.valueType=Integer.class;
        item.varName="vic_contractorid";
        result.add(item);
        return result;
    }
    
    /**
     * Any failure while reading or parsing the option, such as it being unset or not a number,
     * yields 0 instead of an exception.
     */
    public static int getContractorID() {
        try {
            return Integer.parseInt(WimnetWebHelper.getWimnetService().getConfiguration().getProgramOptions().getFeatureOption("vic_contractorid"));
        }
        catch (Exception ex) {
            return 0;
        }
    }
    
    /**
     * Action deletevrpackage removes the survey package whose id is the projectid parameter, read
     * as an int with 0 as default, and answers "ok" only if deleteContract reports at least one
     * file.
     */
    public class DeleteVRShortTermPackage extends WIMNetAction {
        private _ElnoRelSurveySubmittal submit;

        private DeleteVRShortTermPackage(_ElnoRelSurveySubmittal s) {
            super.setActionId("deletevrpackage");
            submit = s;
        }
        
        @Override
        public String doProcess(Application application, BIASServletRequestWrapper request, WimnetProgressMeter meter) throws Exception {
            int numberDeleted = submit.deleteContract(request.getParameter("projectid",0));
            return (numberDeleted > 0) ? "ok" : "No files deleted";
        }
    }
    
     /**
      * Action deletevrpackage2 follows the same pattern for _OtherSubmittal, but passes projectid
      * as a string; an id that does not resolve inside its home folder makes deleteContract return
      * 0, giving "No files deleted".
      */
     public class DeleteVROtherShortTermPackage extends WIMNetAction {
        private _OtherSubmittal submit;

        private DeleteVROtherShortTermPackage(_OtherSubmittal s) {
            super.setActionId("deletevrpackage2");
            submit = s;
        }
        
        @Override
        public String doProcess(Application application, BIASServletRequestWrapper request, WimnetProgressMeter meter) throws Exception {
            int numberDeleted = submit.deleteContract(request.getParameter("projectid"));
            return (numberDeleted > 0) ? "ok" : "No files deleted";
        }
    }
    
    /**
     * Action deletevrccspackage removes one month of continuous data chosen by the year and month
     * parameters, each read as an int with 0 as default.
     */
    public class DeleteVRCCSPackage extends WIMNetAction {
        private _ElnoRelTISContinuousSubmittal submit;

        private DeleteVRCCSPackage(_ElnoRelTISContinuousSubmittal s) {
            super.setActionId("deletevrccspackage");
            submit = s;
        }
        
        @Override
        public String doProcess(Application application, BIASServletRequestWrapper request, WimnetProgressMeter meter) throws Exception {
            int numberDeleted = submit.deleteMonth(request.getParameter("year",0),request.getParameter("month",0));
            return (numberDeleted > 0) ? "ok" : "No files deleted";
        }
    }
    
    /**
     * These four keys match the ids the download items set on themselves and the branches in
     * getDownload.
     */
    @Override
    public List<String> getDownloadKeys() {
        ArrayList<String> result=new ArrayList<String>();
        result.add("vrsurveysubmittal");
        result.add("vrccssubmittal");
        result.add("vrsurveysubmittal2");
        result.add("vrbcsv");
        return result;
    }

    /**
     * A fresh item is created per call, bound to the shared submittal; unknown keys give null. The
     * vrbcsv export reuses the continuous-count submittal.
     */
    @Override
    public DownloadableItem getDownload(String downloadKey) {
        if (downloadKey.equals("vrsurveysubmittal"))
            return new VRShortTermSubmittalDownload(vrsubmittal);
        else if (downloadKey.equals("vrccssubmittal"))
            return new VRCCSSubmittalDownload(vrccssubmittal);
        else if (downloadKey.equals("vrsurveysubmittal2"))
            return new OtherShortTermSubmittalDownload(vrsubmittal2);
        else if (downloadKey.equals("vrbcsv"))
            return new BCSVDownload(vrccssubmittal);
        else
            return null;
    }

    /**
     * This extension offers no uploads: both upload methods return null.
     */
    @Override
    public List<String> getUploadKeys() {
        return null;
    }

    @Override
    public UploadableItem getUpload(String uploadKey) {
        return null;
    }
    
    /**
     * Serves either the traffic zip or the photo zip of one survey contract. Both methods parse
     * the required _filename into a TIS_DataRequestFile and look the contract up by its
     * TSR_Number, and both read the data parameter the same way, so name and file always come from
     * the same contract.
     */
    public class VRShortTermSubmittalDownload extends DownloadableItem {
        private final _ElnoRelSurveySubmittal submit;

        private VRShortTermSubmittalDownload(_ElnoRelSurveySubmittal s) {
            submit = s;
            super.setId("vrsurveysubmittal");
        }

        @Override
        protected DownloadableItemInfo getInfo() throws Exception {
            String fileName = super.getRequest().assertString("_filename");
            TIS_DataRequestFile zipFile = TIS_DataRequestFile.create(fileName);
            // Only the value img selects photos; any other value, or no data parameter, selects
            // traffic.
            String dataType = super.getRequest().getParameter("data", "traffic");
            if (dataType.equals("img")) {
                String photoName = submit.getContract(zipFile.TSR_Number).photoZip().getName();
                // Drops the last four characters of the photo file name, so a name like
                // photos123.zip becomes photos123.
                return new DownloadableItemInfo(MimeInfo.MIME_ZIP, photoName.substring(0,photoName.length()-4), false);
            }
            else
                return new DownloadableItemInfo(MimeInfo.MIME_ZIP, submit.getContract(zipFile.TSR_Number).fileTIS_DATA_REQUEST.toFilename(false, null), false);
        }

        @Override
        protected File getFile(DownloadableItemInfo downloadInfo, WimnetProgressMeter wpm) throws Exception {
            String fileName = super.getRequest().assertString("_filename");
            TIS_DataRequestFile zipFile = TIS_DataRequestFile.create(fileName);
            String dataType = super.getRequest().getParameter("data", "traffic");
            if (dataType.equals("img"))
                return submit.getContract(zipFile.TSR_Number).photoZip();
            else
                return submit.getContract(zipFile.TSR_Number).trafficZip();
        }

    }
    
    /**
     * Serves a monthly zip of continuous data: the _filename parameter becomes the download name,
     * and getFile passes that name without its extension to getMonthZip.
     */
    public class VRCCSSubmittalDownload extends DownloadableItem {
        private final _ElnoRelTISContinuousSubmittal submit;

        public VRCCSSubmittalDownload(_ElnoRelTISContinuousSubmittal s) {
            submit = s;
            super.setId("vrccssubmittal");
        }

        @Override
        protected DownloadableItemInfo getInfo() throws Exception {
            return new DownloadableItemInfo(MimeInfo.MIME_ZIP, super.getRequest().getParameter("_filename"), false);
        }

        @Override
        protected File getFile(DownloadableItemInfo downloadInfo, WimnetProgressMeter wpm) throws Exception {
            return submit.getMonthZip(downloadInfo.getFilenameNoExt());
        }

    }
    
    /**
     * Serves an _OtherSubmittal package: the name from _filename without its extension is the
     * project id, so P1.zip leads to getContractZip("P1"), the archive P1/P1.zip under the home
     * folder.
     */
    public class OtherShortTermSubmittalDownload extends DownloadableItem {
        private final _OtherSubmittal submit;

        private OtherShortTermSubmittalDownload(_OtherSubmittal s) {
            submit = s;
            super.setId("vrsurveysubmittal2");
        }

        @Override
        protected DownloadableItemInfo getInfo() throws Exception {
            return new DownloadableItemInfo(MimeInfo.MIME_ZIP, super.getRequest().getParameter("_filename"), false);
        }

        @Override
        protected File getFile(DownloadableItemInfo downloadInfo, WimnetProgressMeter wpm) throws Exception {
            return submit.getContractZip(downloadInfo.getFilenameNoExt());
        }

    }
    
    /**
     * Exports one station-day of continuous data as a CSV in BCSV format; both methods build
     * BCSVDownloadParams from the request afresh, so they see the same station and date.
     */
    public class BCSVDownload extends DownloadableItem {
        private final _ElnoRelTISContinuousSubmittal submit;

        private BCSVDownload(_ElnoRelTISContinuousSubmittal s) {
            submit = s;
            super.setId("vrbcsv");
        }

        @Override
        protected DownloadableItemInfo getInfo() throws Exception {
            BCSVDownloadParams p=new BCSVDownloadParams(super.getRequest());
            DownloadableItemInfo result=new DownloadableItemInfo(MimeInfo.MIME_CSV, p.toFilenameNoExt(),"BCSV",true,false,true);
            // Since no logged-in user is required, getFile must handle a meter that has no user.
            result.setRequiresUser(false);
            return result;
        }

        @Override
        protected File getFile(DownloadableItemInfo downloadInfo, WimnetProgressMeter wpm) throws Exception {
            BCSVDownloadParams p=new BCSVDownloadParams(super.getRequest());
            File tempDir=null;
            // With a user, the base class makes a temp folder for this download; without one, all
            // anonymous exports share the _bcsv folder under the report cache directory.
            if (wpm.getUser() != null)
                tempDir = super.createTempDir(downloadInfo, wpm.getUser());
            else
                tempDir = new File(super.getService().getConfiguration().getReportCacheDir(), "_bcsv");
            // Makes sure whichever folder was chosen exists before exportBCSV writes into it; an
            // existing folder is left as it is.
            tempDir.mkdirs();
            return submit.exportBCSV(p.stationID, p.year, p.monthJanEq1, p.day, tempDir, wpm);
        }
        
        // Station and yyyyMMdd date taken from the request
        class BCSVDownloadParams {
            final String stationID,yyyyMMdd;
            int year,monthJanEq1,day;
            
            BCSVDownloadParams(BIASServletRequestWrapper req) {
                stationID=req.getParameter("stationid");
                yyyyMMdd=req.getParameter("date");
                // Without a date the parsing is skipped, leaving year, monthJanEq1 and day at 0.
                if (yyyyMMdd == null)
                    return;
                // Fixed positions: characters 0 to 3 give the year, 4 to 5 the month with January
                // as 1, and 6 to 7 the day; a shorter string makes substring throw and non-digits
                // make parseInt throw.
                year=Integer.parseInt(yyyyMMdd.substring(0, 4));
                monthJanEq1=Integer.parseInt(yyyyMMdd.substring(4,6));
                day=Integer.parseInt(yyyyMMdd.substring(6, 8));
            }
            
            /**
             * Station id and the raw date text joined by an underscore, so station S12 gives S12_
             * followed by the eight date digits.
             */
            private String toFilenameNoExt() {
                return stationID+"_"+yyyyMMdd;
            }
        }
    }

    
}
