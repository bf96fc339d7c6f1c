/*
 * Stores a JPEG photo as a site file under the station of the single survey found for a site
 * number, then deletes the source file. doPerform reads eight positional parameters into an inputs
 * holder and calls bindFile. bindFile builds a TIS_PhotoFile name and looks up the survey and its
 * station. It reads GPS data from the image, picks a date and saves the file with a description
 * built from the phase and content types. getDate picks the date in this order: the typed date,
 * the image date, then the file's last modified time.
 */
package gov.elnorel.traffic.pau;

import bias.security.User;

import com.wellalin.traffic.TrafficServerDirectoryOffset;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.pau.GPSConvert;
import com.wellalin.traffic.actions.pau.MonitorDisplay;
import com.wellalin.traffic.actions.pau.PAUCommandStructure;
import com.wellalin.traffic.actions.pau.ScriptExecutionEnvironment;
import com.wellalin.traffic.actions.pau.WellalinSystemCommand;
import com.wellalin.traffic.actions.pau.WellalinSystemCommandInfo;
import com.wellalin.traffic.common.ContentPurpose;
import com.wellalin.traffic.common.StationCoordinates;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurveyList;
import com.wellalin.traffic.ps.PsSiteSingleStationSearchKey;
import com.wellalin.traffic.ps.PsSurveySearchKey;

import gov.elnorel.traffic.tis.TIS_PhotoFile;

import java.io.File;
import java.io.FileInputStream;

public class BindSurveyPhotoCommand extends VRPAU.VR_PAUCommand {
	/**
	 * Holds the parsed parameters for one call; date stays null when not given.
	 */
	class BindSurveyPhotoCommandInputs {
		public String fileName;
		public String tisDataRequest;
		public int siteXNRoute;
		public int LOC_LEG;
		public TIS_PhotoFile.PhotoPhaseType phaseType;
		public TIS_PhotoFile.PhotoContentType contentType;
		public int imgcount;
		//optional
		public String date;
	}
	@Override
	protected void initInfo(WellalinSystemCommandInfo result) {
		result.command = "bindsurveyphoto";
		result.summaryInfo = "Bind a contractor photo to a survey" ;
		result.isLongRunning = false;
		result.returnValue = "Name of the file";
		result.printResultOnCompletion = WellalinSystemCommand.CompletionPrintOperation.printreturnvalue;
	}
	/**
	 * Used both in the help text and to parse the optional date parameter.
	 */
	private String DATE_FORMAT = "yyyy/MM/dd HH:mm"; 
	@Override
	public void printHelpUsage(User user, MonitorDisplay out) {
		out.printCommandSyntax(getCommand(), "filename,contractid,sitexnr,loclegid,phasetype,content,imgcount,date");
		out.printHelpParameter("filename", WellalinSystemCommand.ParamRequiredStatus.always, "Name of the file. This can start with tsdl://");
		out.printHelpParameter("tisdatareq", WellalinSystemCommand.ParamRequiredStatus.always, "TIS Data Request number");
		out.printHelpParameter("sitexnr", WellalinSystemCommand.ParamRequiredStatus.always, "Site XN Route number");
		out.printHelpParameter("loclegid", WellalinSystemCommand.ParamRequiredStatus.notrequired, "Loc Leg ID. Defaults to 1");
		out.printHelpParameter("phasetype", WellalinSystemCommand.ParamRequiredStatus.notrequired, "Phase type. Defaults to " + TIS_PhotoFile.PhotoPhaseType.S.getId(), null, TIS_PhotoFile.PhotoPhaseType.values());
		out.printHelpParameter("content", WellalinSystemCommand.ParamRequiredStatus.notrequired, "Content type. Defaults to " + TIS_PhotoFile.PhotoContentType.B.getId(), null, TIS_PhotoFile.PhotoContentType.values());                    
		out.printHelpParameter("imgcount", WellalinSystemCommand.ParamRequiredStatus.notrequired, "Image ID. Defaults to 1");
		out.printHelpParameter("date", WellalinSystemCommand.ParamRequiredStatus.notrequired, "Image date as " + DATE_FORMAT + ". Defaults to the file EXIF date. If this is unavailable uses the file last modified date");                    
	}
	@Override
	protected String doPerform(PAUCommandStructure command,ScriptExecutionEnvironment env, MonitorDisplay consoleOut, WimnetProgressMeter meter) throws Exception {
		BindSurveyPhotoCommandInputs inputs = new BindSurveyPhotoCommandInputs();
		inputs.fileName = command.getParam(0);
		inputs.tisDataRequest = command.getParam(1);
		inputs.siteXNRoute = command.getParamAsInt(2);
		// Parameters 3 to 7 are optional; getParam with a default returns that default when the
		// position is empty.
		inputs.LOC_LEG = command.getParam(3, 1);
		// The text goes to valueOf, so it must match an enum constant name exactly; anything else
		// throws IllegalArgumentException and the command fails.
		inputs.phaseType = TIS_PhotoFile.PhotoPhaseType.valueOf(command.getParam(4, TIS_PhotoFile.PhotoPhaseType.S.getId()));
		inputs.contentType = TIS_PhotoFile.PhotoContentType.valueOf(command.getParam(5, TIS_PhotoFile.PhotoContentType.B.getId()));
		inputs.imgcount = command.getParam(6, 1);
		inputs.date = command.getParam(7, null);  //optional
		TIS_PhotoFile result = bindFile(command.getEnv().getUser(), inputs, consoleOut);
		return result.toString();
	}
	private TIS_PhotoFile bindFile(User user, BindSurveyPhotoCommandInputs inputs, MonitorDisplay consoleOut) throws Exception {
		// The phase, content and count set by create are overwritten from the inputs just after.
		TIS_PhotoFile result = TIS_PhotoFile.create(inputs.tisDataRequest, inputs.siteXNRoute, inputs.LOC_LEG, 1);
		result.phaseType = inputs.phaseType;
		result.contentType = inputs.contentType;
		result.count = inputs.imgcount;
		
		TrafficServerDirectoryOffset sourceFile = TrafficServerDirectoryOffset.createAsOffset(inputs.fileName);
		//find the surveys expecting there to be one, one station
		TrafficSurveyList surveys = new TrafficSurveyList();
		super.getService().getPs().getPsSurveySchedule().getSurveys(PsSurveySearchKey.BY_PROJECTID2_CLIENTID, inputs.siteXNRoute, surveys);
		// Zero or several surveys for the site number stop the command before any file is read or
		// stored.
		if (1 != surveys.size()) super.throwException("There is not exactly one survey in this project", surveys.size());
		TrafficMonitoringStation station = super.getService().getPs().getPsSite().getStation(PsSiteSingleStationSearchKey.BY_STATIONID, surveys.getSurvey(0).getStationId(), true);
		StationCoordinates coords = null;
		// Any failure reading GPS data leaves coords null; the command goes on with a warning, and
		// the image date cannot be used.
		try {
			coords = GPSConvert.getGPSFromJPEGFile(sourceFile);
		} catch(Exception ee) {
			/*ignore*/
		}
		if (null == coords) consoleOut.printWarning("This file has no coordinates");
		long date = getDate(sourceFile.getAbsoluteFile(), coords, inputs.date, consoleOut);
		// The stream is closed in the finally block whether or not addFile succeeds.
		FileInputStream fis = new FileInputStream(sourceFile.getAbsoluteFile());
		try {
			String desc = result.phaseType.getDescription() + ": " + result.contentType.getDescription();
			// With phase text P, content text C and count 3, the description is "P: C. Image 3"; a
			// count of 1 or less adds no image suffix.
			if ( result.count > 1 ) desc = desc + ". Image " + result.count;
			// The stored file name is result.toString(), the same value the command returns.
			super.getService().getPs().getPsSite().getFiles().addFile(user, station.getId(), desc, ContentPurpose.survimg.getId(), result.toString(), fis, result.phaseType.getId(), date);
		} finally {
			fis.close();
		}
		//Delete the file, don't save it, it is already saved as the site file
		sourceFile.getAbsoluteFile().delete();
		return result;
	}
	
	/**
	 * Returns epoch milliseconds. If the file does not exist, File.lastModified gives 0, so the
	 * last step can return 0.
	 */
	private long getDate(File f, StationCoordinates coords, String date, MonitorDisplay consoleOut) {
		//Prefer the user entered date
		if (null != date) {
			try {
				// A date that does not match DATE_FORMAT is dropped with a warning, and the next
				// source is used.
				return TimeUtils.simpleDateFormat(DATE_FORMAT).parse(date).getTime();
			} catch(Exception e) {
				// After the warning, control falls through to the image date and then the file
				// date.
				consoleOut.printWarning("Date " + date + " is not " + DATE_FORMAT + "; not used");
			}
		}
		//then prefer the image exif date
		if (null != coords && coords.dateTime != 0) 
			return coords.dateTime;
		//Then fall back to the file's last modified date
		return f.lastModified();
	}

}
