/*
 * Keeps, for each class, a list of seven histograms, one per day of the week. add records each
 * vehicle's hour in the histogram for its class and weekday.
 */
package org.elnorel.wimnet.reports;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;
import com.vaultagemedia.math.Histogram;
import com.vaultagemedia.math.HistogramList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holds, for each vehicle class, one time-of-day histogram per day of the week.
 */
public class ReportGridList {
	private ArrayList vehicleclasses = new ArrayList();
	/**
	 * A scratch calendar reused by every add call.
	 */
	private GregorianCalendar gc = TimeUtils.newCalendar();	
	public ReportGridList(final int timeinc, final int numberofclasses) {
		for (int c = 0; c < numberofclasses; c++) {
			HistogramList res = new HistogramList();
			
			for (int i = 0; i < 7; i++) {
				// 24 / timeinc is integer division, so a timeinc of 5 gives 4.
				Histogram day = new Histogram(0.0, timeinc, 24 / timeinc);
				res.add(day);
			}
			vehicleclasses.add(res);
		}
		

	}
	
	public void add(final Vehicle veh) {
		try {
			// Class n uses list n - 1; class 0, or a class above the class count, throws and the
			// vehicle is dropped.
			HistogramList res = (HistogramList) vehicleclasses.get(veh.getVehicleClass() - 1);
			gc.setTimeInMillis(veh.getTime());
			// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so this gives 0 to 6.
			int veh_date_bin =gc.get(Calendar.DAY_OF_WEEK)-1;

			int veh_time_bin = gc.get(Calendar.HOUR_OF_DAY);
			res.get(veh_date_bin).add(veh_time_bin);
		} catch (IndexOutOfBoundsException e) {
			// vehicles whose class has no list are ignored
		}
	}
	
	public HistogramList getHistogramList(final int index) {
		return (HistogramList) vehicleclasses.get(index);
	}
}
