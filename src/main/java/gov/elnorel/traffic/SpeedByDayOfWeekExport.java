/*
 * A weekly process that feeds one week of vehicles from every logging position of the stations in
 * the groupdesc site group into a SpeedByHourReportBridge. It then renders the bridge's histogram
 * result as a speed-by-day HTML table into a file in the user's export cache. All lanes share the
 * one bridge, so the table combines the whole group rather than showing each station.
 */
package gov.elnorel.traffic;

import bias.security.User;

import com.wellalin.htmlutils.HTMLRenderer;
import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.bp.WeeklyBusinessProcessDefinition;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleFilter;
import com.wellalin.traffic.ps.PsSiteSearchKey;
import com.wellalin.traffic.report.util.HistogramListReportResult;
import com.wellalin.traffic.tagext.laf.StandardReportTableFactory;

import gov.elnorel.traffic.submittal.SpeedByHourReportBridge;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SpeedByDayOfWeekExport extends WeeklyBusinessProcessDefinition {
	
	@Override
	public String getDescription() {
		return "Speed by day of week";
	}
	
	@Override
	protected boolean doExecuteWeek(User user, int year, int weekOfYear, Object userInput, WimnetProgressMeter meter) throws Exception {
		StandardReportTableFactory.ReportTableFormatOptions options = StandardReportTableFactory.createOptions(user);
		
		SpeedByHourReportBridge speedHour = new SpeedByHourReportBridge();
		speedHour.init(15, 0, 10);  //TODO CONTROL
		
		// The week's vehicles (Monday 00:00 to the next Monday) of the stations of site group groupdesc.
		SiteGroup sg = getService().getPs().getPsSitegroup().getSiteGroupByDescription(getProperties().getProperty("groupdesc").asString());
		StationList stations = new StationList();
		getService().getPs().getPsSite().getStations(PsSiteSearchKey.BY_STATIONGROUP, sg.getName(), false, true, -1, stations);
		GregorianCalendar from = TimeUtils.newCalendar();
		from.setFirstDayOfWeek(Calendar.MONDAY);
		from.setWeekDate(year, weekOfYear, Calendar.MONDAY);
		// Wraps the bridge as a VehicleFilter, passing each vehicle on and returning the bridge's
		// own answer.
		VehicleFilter toSpeedHour = new VehicleFilter() {
			@Override
			public boolean doFilter(Vehicle veh) throws Exception {
				return speedHour.doFilter(veh);
			}
		};
		// Each lane is read over seven days from the start, and the caller's meter is used for
		// every producer.
		for (TrafficMonitoringStation tms : stations)
			for (LoggingPosition lp : tms.getLoggingPositions())
				getService().getPs().getPsVehicle().getProducer(lp.getId(), meter).produceFromLocation(from.getTimeInMillis(),
					from.getTimeInMillis() + 7 * TimeUtils.MSEC_IN_DAY, -1, -1, -1, -1, true, -1, toSpeedHour);
		
		HistogramListReportResult reportresult = speedHour.getResult();
		// Set on the result's args after all vehicles have been read and before the table is built
		// from them.
		reportresult.getArgs().setProperty("timeinc", Integer.toString(1 ));  //TODO configurable param
		
		HTMLTable table = StandardReportTableFactory.speedDay(reportresult, options, 
					WimnetWebHelper.getWimnetService().getApplicationCustomizationFactory().getHumanActivityClock()  );
		
		HTMLRenderer.render(getReportFile(user), table);
			
		// Returns true whenever rendering finishes; a failure before that propagates as an
		// exception instead.
		return true; 
	}	
	
	private File getReportFile(User user) {
		// The cache item is keyed by the user name and a new id from the service, while the file
		// name inside it is the fixed WIM_Speed_Report.html.
		long uniqueID = getService().uniqueId();
		
		//TODO new location
		File dir = WimnetWebHelper.getWimnetService().getReporter().getCache().newExportUserDataCacheItem(user.getName(), uniqueID).getReportDir();
		return new File(dir, "WIM_Speed_Report.html" );
	}
}
