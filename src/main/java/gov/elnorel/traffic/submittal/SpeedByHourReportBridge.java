/*
 * Counts vehicles into a speed-by-hour histogram held in a separate HistogramListReportResult, not
 * in the inherited state.
 */
package gov.elnorel.traffic.submittal;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.report.util.HistogramListReportResult;

/**
 * Speed by hour report (uses histogram to facade speed by hour data blocks)
 */
public class SpeedByHourReportBridge  extends HistogramListReportResult
{
	private HistogramListReportResult speedByHour;
	
	/**
	 * Must be called before doFilter; it builds 24 hour columns over the given speed bins.
	 */
	public void init(int speedBins, double startSpeed, double speedBinWidth)
	{
		speedByHour = new HistogramListReportResult(speedBins, 24, startSpeed, speedBinWidth);
		speedByHour.setReportName("speedbyhour");
	}

	public boolean doFilter(Vehicle veh) throws Exception
	{
		// Each vehicle adds 1 to the cell for its speed and hour of day; the method always returns
		// true.
		int hour = TimeUtils.getHour(veh.getTime());
		speedByHour.add(veh.getSpeed(), hour, 1);
		return true;
	}
	
	public HistogramListReportResult getResult() 
	{
		return speedByHour;
	}
}
