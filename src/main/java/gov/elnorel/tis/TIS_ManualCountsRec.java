/*
 * Holds a manual count for one site, leg, item and day, split into 24 hours of four counts each.
 * Records are keyed and ordered by route, date, leg and item.
 */
package gov.elnorel.tis;

import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.TallyDurationEnum;
import geocounts.traffic.formats.TimedObject;

import java.util.GregorianCalendar;

public class TIS_ManualCountsRec extends TIS_DataRecord implements Comparable<TIS_ManualCountsRec> {
	public int SAMPLE;
	
	public long DATE;
	public int NB_ITM;
	
	/**
	 * Each slot is filled in the constructor, so the array holds no null entries.
	 */
	public final TIS_ManualCountsHourRec[] HOUR = new TIS_ManualCountsHourRec[24];	
	
	public TIS_ManualCountsRec() {
		super(TIS_FileTypes.MC,TIS_SurveyType.MC);
						
		for (int h=0 ; h < HOUR.length; ++h) HOUR[h] = new TIS_ManualCountsHourRec(this,h);		
	}
	
	public String getKey() {
		return getKey(this, DATE, NB_ITM);		
	}
	
	/**
	 * Example: route 12, leg 3 and item 5 give "12_<ISO date>_3_5".
	 */
	public static String getKey(TIS_DataRecord r, long DATE, int NB_ITM) {
		final char UNDERSCORE = '_';
		
		StringBuilder result = new StringBuilder();
		
		result.append(r.SITE_XN_ROUTE);
		result.append(UNDERSCORE);
		result.append(RawFmtUtils.ISO8601_DATEONLY_format(DATE));
		result.append(UNDERSCORE);		
		result.append(r.LOC_LEG);
		result.append(UNDERSCORE);		
		result.append(NB_ITM);
		
		return result.toString();
	}

	/**
	 * Keys compare as text, so route 100 sorts before route 20.
	 */
	@Override
	public int compareTo(TIS_ManualCountsRec o) {
		String o1 = getKey(this, DATE, NB_ITM);
		String o2 = getKey(o, o.DATE, o.NB_ITM);
		
		return o1.compareTo(o2);
	}

	public long getTime() { return DATE; }
	
	
	public static class TIS_ManualCountsHourRec implements TimedObject{
		public final int hour;
		private final TIS_ManualCountsRec parent;
		
		public TIS_ManualCountsHourRec(TIS_ManualCountsRec parent, int hour) {
			this.parent = parent;
			this.hour = hour;
		}

		public final int[] V = new int[4];

		/**
		 * The start of the day plus the hour; hour 3 is DATE plus three hours.
		 */
		public long getTime() {
			return parent.getTime()+hour*RawFmtUtils.MSEC_IN_HOUR;
		}

	}
	
	
	/**
	 * The time is trimmed to its 15-minute period, and the -1 turns the sub-period into an array
	 * index. A time on another day still adds to the hour of day.
	 */
	public void incValue(long time, int count)
	{
		GregorianCalendar gc = TallyDurationEnum.m15.trim(time);
		
		int hr = gc.get(GregorianCalendar.HOUR_OF_DAY);
		int period = TallyDurationEnum.m15.getHourlySubPeriod(gc.get(GregorianCalendar.MINUTE));
		
		HOUR[hr].V[period-1] += count;
						
		}

	/**
	 * Here period is already the 0-based array index, unlike in incValue.
	 */
	public int getCount(int hour, int period) {
		return HOUR[hour].V[period]; 
	}


}
