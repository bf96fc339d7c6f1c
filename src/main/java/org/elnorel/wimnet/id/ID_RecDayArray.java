package org.elnorel.wimnet.id;

import com.wellalin.traffic.common.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds the results for a day.
 */
public class ID_RecDayArray extends ID_Filter {

	// 3600*24 is large but it means any period can be accessed efficiently.
	private int[] index = new int[3600 * 24];
	/**
	 * Records are kept in arrival order. Index cells hold position + 1, so 0 marks an empty
	 * second.
	 */
	private List<ID_Rec> data = new ArrayList<ID_Rec>();
	private GregorianCalendar gc = TimeUtils.newCalendar();
	private Date minDate;

	public ID_RecDayArray(Date date) {
		minDate = date;
	}

	public int size() {
		return data.size();
	}

	@Override
	public boolean doFilter(ID_Rec rec) {
		add(rec);
		return true;
	}

	/**
	 * Adds the item into the system.
	 *
	 * @param rec
	 */
	public void add(ID_Rec rec) {
		// Records before minDate are dropped and never indexed.
		if (rec.getTime() < minDate.getTime()) {
			return;
		}

		data.add(rec);

		// Get the number of seconds into the day.
		int indx = convertToIndex(rec.getTime());
		// Marks every second the record spans with its 1-based position, overwriting earlier
		// records. Seconds past midnight end the loop through the caught exception.
		try {
			for (int i = 0; i < rec.numSecs; i++) {
				index[indx + i] = data.size();
				if (indx + i == index.length) {
					return;
				}
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			return;
		}
	}

	/**
	 * Seconds since local midnight, 0 to 86,399. The date part is ignored.
	 */
	private int convertToIndex(long time) {
		gc.setTimeInMillis(time);
		int result = gc.get(Calendar.HOUR_OF_DAY) * 3600;
		result += gc.get(Calendar.MINUTE) * 60;
		result += gc.get(Calendar.SECOND);
		return result;
	}

	/**
	 * Scans forward from the second of fromTime, checking cells up to startIndex +
	 * toleranceSeconds + 1; tolerance 0 checks two seconds. Returns a 1-based position or -1.
	 */
	public int findIndex(long fromTime, int toleranceSeconds) {
		int startIndex = convertToIndex(fromTime);
		int current = startIndex;
		while (current < index.length) {
			if (index[current] > 0) {
				return index[current];
			}
			// Give up once past the tolerance.
			if (current > startIndex + toleranceSeconds) {
				return -1;
			}
			current++;
		}
		return -1;
	}

	/**
	 * Helper to access the element by id. Returns null if there isn't an
	 * element.
	 *
	 * @param idx
	 * @return
	 */
	public ID_Rec get(int idx) {
		// Takes a 1-based position as returned by findIndex. Position 0 or one past the end gives
		// null.
		try {
			return data.get(idx - 1);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Returns the number of seconds of the record that fall inside the given
	 * period.
	 *
	 * @param idRec
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private int getContributingPeriod(ID_Rec idRec, long startTime, long endTime) {
		// Seconds of overlap: a record from 08:00:00 lasting 900 s, against 08:05:00 to 08:10:00,
		// gives 300.
		long end = idRec.endTime();
		long start = idRec.getTime();

		if (end > endTime) {
			end = endTime;
		}
		if (start < startTime) {
			start = startTime;
		}
		return (int) ((end - start) / 1000);
	}

	/**
	 * Takes a number of recs and averages them.
	 *
	 * @param startTime
	 * @param periodInSeconds
	 * @return returns null if there aren't any records
	 *
	 */
	public ID_Rec average(long startTime, int periodInSeconds) throws Exception {
		// periodInSeconds above 2,147,483 overflows the int product.
		long endTime = startTime + (periodInSeconds * 1000);
		List<ID_Rec> recCache = new ArrayList();
		List<Integer> periods = new ArrayList();

		// Get the first cell
		int currentIndex = findIndex(startTime, periodInSeconds);
		if (currentIndex == -1) {
			return null;
		}
		ID_Rec idRec = get(currentIndex);
		// The scan runs one second past the period, where a record belongs to the next period.
		if (idRec == null || idRec.getTime() >= endTime) {
			return null;
		}

		// Is the element sufficient? Or is there more than one element?
		if (idRec.endTime() > endTime) {
			// A first record that runs past the window is scaled alone to the period, as a new
			// record that starts with the period.
			ID_Rec result = idRec.join(new ID_Rec[] {idRec.scale(periodInSeconds)});
			result.setTime(startTime);
			return result;
		}

		// Add the result and process the remaining cells.
		recCache.add(idRec);
		int contributingPeriod = this.getContributingPeriod(idRec, startTime, endTime);
		periods.add(contributingPeriod);
		// Later records are taken by consecutive position until one starts at or after endTime, so
		// records must have been added in time order.
		currentIndex++;
		while (true) {

			idRec = get(currentIndex);

			if (idRec == null) {
				break;
			}

			if (idRec.getTime() >= endTime) {
				break;
			}
			recCache.add(idRec);
			contributingPeriod = this.getContributingPeriod(idRec, startTime, endTime);
			periods.add(contributingPeriod);
			currentIndex++;
		}

		// Now process - make sure the recs are scaled to the correct length.
		ID_Rec[] group = new ID_Rec[recCache.size()];
		for (int i = 0; i < group.length; i++) {
			group[i] = recCache.get(i).scale(periods.get(i));
		}

		// Join the group together to create a new result.
		ID_Rec result = group[0].join(group);

		// Adjust the metadata to cover the requested period.
		result.setTime(startTime);
		result.numSecs = periodInSeconds;
		return result;
	}

}
