/*
 * Collects one day's records into twenty-four hourly reports and a whole-day report, all built
 * with the same day value and minimum headway. Each add call takes the hour of the timestamp from
 * a calendar and feeds the record to that hour's report and to totalDay, so the day total receives
 * every record the hours receive. computePeakHour reads the hourly totals back to choose the peak.
 */
package com.wellalin.traffic.thirdparty.taps;

import com.wellalin.traffic.common.PeakHour;
import com.wellalin.traffic.common.TimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DailyTrafficReport implements Comparable<DailyTrafficReport>{
  private final long date;
  private final long minHeadwayMSec;
       
  @Override
  public int compareTo(DailyTrafficReport o){
    // The explicit three-way test yields -1, 0 or 1 with no narrowing of a long difference to int.
    return (date == o.date) ? 0 : (date > o.date) ? 1 : -1;
  }
  
  /**
   * In milliseconds (Unix epoch)
   */
  public long getTimeInMillis()     {return date;}

  public long getMinHeadwayMSecs() {return minHeadwayMSec;}
  
  public final HourlyTrafficReport[] hours  = new HourlyTrafficReport[24];
  public final HourlyTrafficReport totalDay;

  public DailyTrafficReport(long date, long minHeadwayMSec){
    this.date                   = date;
    this.minHeadwayMSec         = minHeadwayMSec;
    for(int h = 0; h < 24; h++)
      hours[h]                  = new HourlyTrafficReport(this.date, h, minHeadwayMSec);
    // Hour -1 marks the whole-day report.
    totalDay                    = new HourlyTrafficReport(this.date, -1, minHeadwayMSec);
  }
    
  private boolean hasMotorizedData = false;

  public boolean hasMotorizedData() {
    return hasMotorizedData; 
  }

  public void addMotorized(long time, double speedKph, int vehClass) {
    // Only motorized records set this flag; bikes and errors leave it false.
    hasMotorizedData = true;
    GregorianCalendar gc = TimeUtils.newCalendar(time);
    // HOUR_OF_DAY runs 0 to 23, so it indexes hours directly; the timestamp is not checked against
    // this report's date, so a record from another day still lands in the matching hour.
    int hour                = gc.get(Calendar.HOUR_OF_DAY);
    hours[hour].addMotorized(time, speedKph, vehClass);
    totalDay.addMotorized(time, speedKph, vehClass);   
  }  
  
  public void addBike(long time, double speedKph) {
    GregorianCalendar gc = TimeUtils.newCalendar(time);
    int hour                = gc.get(Calendar.HOUR_OF_DAY);
    hours[hour].addBike(time, speedKph);
    totalDay.addBike(time, speedKph);
  }

  public void addError(long time, double speedKph) {
    GregorianCalendar gc = TimeUtils.newCalendar(time);
    int hour                = gc.get(Calendar.HOUR_OF_DAY);
    hours[hour].addError(time, speedKph);
    totalDay.addError(time, speedKph);
  }
  
  public PeakHour computePeakHour() {
    PeakHour peak = new PeakHour(); 
    double[] volumes24 = new double[24];
    for (int h=0; h<24; h++) {
      // getTotalVol sums the car, truck and artic class counts, so bikes, held apart in bikeVol,
      // do not shape the peak.
      volumes24[h] = hours[h].getTotalVol(); 
    } 
    peak.setFromHours(volumes24); 
    return peak; 
  }
  
}
