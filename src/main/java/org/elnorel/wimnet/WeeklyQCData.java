/*
 * Holds daily vehicle and truck counts for one period and checks them: exactly seven days, no
 * zero-volume day, a busiest day at most three times the quietest, and each day's truck share no
 * more than 0.4 and, on days with over 30 vehicles, at least 0.02.
 */
package org.elnorel.wimnet;

public class WeeklyQCData
{
	public int[] volumes;
	public int[] trucks;
	public WeeklyQCData(int days)
	{
		volumes = new int[days];
		trucks = new int[days];
	}
	
	public int getVolume()
	{
		int result = 0;
		for (int day=0; day<volumes.length; day++)
		{
			result += volumes[day];
		}
		return result;
	}
	
	public int getTrucks()
	{
		int result = 0;
		for (int day=0; day<trucks.length; day++)
		{
			result += trucks[day];
		}
		return result;
	}
	
	/**
	 * An out-of-range day returns 0 instead of throwing.
	 */
	public int getVolume(int day)
	{
		try
		{
			return volumes[day];
		} catch (Exception ex)
		{
			return 0;
		}
	}
	
	public int getTrucks(int day)
	{
		try
		{
			return trucks[day];
		} catch (Exception ex)
		{
			return 0;
		}
	}
	
	public int getDays()
	{
		return volumes.length;
	}
	
	public double ADT()
	{
		if (volumes.length == 0)
		{
			return 0;
		}
		
		double total = 0;
		for (int i=0; i<volumes.length; i++)
		{
			total += volumes[i];
		}
		return total / volumes.length;
	}
	
	/**
	 * Unlike getVolume(int), an out-of-range day throws here; a zero-volume day gives 0.
	 */
	public double getFractionTrucks(int day) 
	{
		if (volumes[day] == 0)
		{
			return 0;
		}
		return (double)trucks[day] / volumes[day];
	}
	
	public boolean volumesOk()
	{
		double min = Integer.MAX_VALUE;
		double max = 0;
		for (int i=0; i<volumes.length; i++)
		{
			if (volumes[i] > max)
			{
				max = volumes[i];
			}
			if (volumes[i] < min)
			{
				min = volumes[i];
			}
		}
		
		if (min == 0)
		{
			return false;
		}
		// For example, a quietest day of 1000 and a busiest of 3500 give a ratio of 3.5, which
		// exceeds 3 and fails.
		if (max / min > MAX_VOL_MIN_VOL_RATIO)
		{
			return false;
		}
		return true;
	}
	
	public boolean trucksOk()
	{
		for (int i=0; i<volumes.length; i++)
		{
			double fraction = getFractionTrucks(i);
			if (fraction > MAX_TRUCK_FRACTION)
			{
				return false;
			}
			// For example, 100 vehicles with 1 truck gives 0.01 and fails, while 20 vehicles with
			// 0 trucks passes because the day is under the 30-vehicle floor.
			if (fraction < MIN_TRUCK_FRACTION && volumes[i] > MIN_VOL_FOR_TRUCKS)
			{
				return false;
			}
		}
		return true;
	}
	
	public boolean daysOk()
	{
		return getDays() == MIN_DAYS;
	}
	
	private int MIN_DAYS = 7;
	private int MIN_VOL_FOR_TRUCKS = 30;
	private double MIN_TRUCK_FRACTION = 0.02;
	private double MAX_TRUCK_FRACTION = 0.4;
	private double MAX_VOL_MIN_VOL_RATIO = 3;
}
