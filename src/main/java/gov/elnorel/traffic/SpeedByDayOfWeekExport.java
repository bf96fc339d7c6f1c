package gov.elnorel.traffic;

import bias.security.User;

import com.wellalin.htmlutils.HTMLRenderer;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.bp.WeeklyBusinessProcessDefinition;
import com.wellalin.traffic.report.util.HistogramListReportResult;
import com.wellalin.traffic.tagext.laf.StandardReportTableFactory;

import gov.elnorel.traffic.submittal.SpeedByHourReportBridge;

import java.io.File;

public class SpeedByDayOfWeekExport extends WeeklyBusinessProcessDefinition {
	
	@Override
	public String getDescription() {
		return "Speed by day of week";
	}
	
	@Override
	protected boolean doExecuteWeek(User user, int year, int weekOfYear, Object userInput, WimnetProgressMeter meter) throws Exception {
		StandardReportTableFactory.ReportTableFormatOptions options = StandardReportTableFactory.createOptions(user);
		
		SpeedByHourReportBridge speedHour = new SpeedByHourReportBridge();
		// Fixed arguments; every run uses the same settings.
		speedHour.init(15, 0, 10);  //TODO CONTROL
		
		HistogramListReportResult reportresult = speedHour.getResult();
		// Arguments are stored as strings, hence the int-to-string conversion.
		reportresult.getArgs().setProperty("timeinc", Integer.toString(1 ));  //TODO configurable param
		
		HTMLTable table = StandardReportTableFactory.speedDay(reportresult, options, 
					WimnetWebHelper.getWimnetService().getApplicationCustomizationFactory().getHumanActivityClock()  );
		
		HTMLRenderer.render(getReportFile(user), table);
			
		return true; 
	}	
	
	private File getReportFile(User user) {
		// The cache item is keyed by user name and a fresh id, so the fixed file name below does
		// not overwrite earlier runs.
		long uniqueID = getService().uniqueId();
		
		//TODO new location
		File dir = WimnetWebHelper.getWimnetService().getReporter().getCache().newExportUserDataCacheItem(user.getName(), uniqueID).getReportDir();
		return new File(dir, "WIM_Speed_Report.html" );
	}
}
