/*
 * Sorts vehicle, bike and error records into per-day buckets keyed by the start-of-day time from
 * TimeUtils.resetMidnight, each bucket holding reports for the positive, negative and combined
 * directions. Every record goes to its own direction's report and to the combined one. Motorized
 * records also update the earliest and latest day and hour seen, which getDir uses to drop a first
 * or last day that misses the morning or evening; getDir returns the chosen days sorted by date.
 * Site details are held in stationInfo.
 */
package com.wellalin.traffic.thirdparty.taps;

import com.wellalin.traffic.common.HumanActivityClock;
import com.wellalin.traffic.common.StationCoordinates;
import com.wellalin.traffic.common.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedClassExcelInputs {
  /**
   * Keyed by start-of-day millis; one DayDir per calendar day seen.
   */
  public final Map<Long, DayDir> days = new HashMap<>();
  private final EarliestLatest day_earliest_latest = new EarliestLatest();
  public final SpeedClassExcelInputsSiteInfo stationInfo = new SpeedClassExcelInputsSiteInfo();
  private final HumanActivityClock hac;
  /**
   * Read when each DayDir is created, so it must be set before the first add call; later changes
   * do not reach days already made.
   */
  public long minHeadwayMSec;
  public String gcTrafficServiceID;

  public SpeedClassExcelInputs(HumanActivityClock _hac) {
      this.hac = _hac;
  }

  /**
   * Adds a motorized vehicle to its day and tracks the earliest and latest hours seen.
   * @param positiveDir
   * @param time
   * @param speedKph
   * @param vehClass
   */
  public void addMotorized(boolean positiveDir, long time, double speedKph, int vehClass) {
    GregorianCalendar gc = TimeUtils.newCalendar(time);
    int hour = gc.get(Calendar.HOUR_OF_DAY);
    long startOfDay = TimeUtils.resetMidnight(gc);
    
    // Only motorized records move the earliest and latest bounds; bikes and errors create days but
    // never change them.
    day_earliest_latest.update(startOfDay, hour);
    
    DayDir day = this.days.get(startOfDay);
    if (day == null) {
      // The weekday flag is fixed from the calendar of the record that opens the day.
      day = new DayDir(this, startOfDay, hac.isWeekday(gc), minHeadwayMSec);
      days.put(startOfDay, day);
    }

    day.addMotorized(positiveDir, time, speedKph, vehClass);
  }
  
  public void addBike(boolean positiveDir, long time, double speedKph) {
    GregorianCalendar gc = TimeUtils.newCalendar(time);
    long startOfDay = TimeUtils.resetMidnight(gc);
    
    DayDir day = this.days.get(startOfDay);
    if (day == null) {
      day = new DayDir(this, startOfDay, hac.isWeekday(gc), minHeadwayMSec);
      days.put(startOfDay, day);
    }

    day.addBike(positiveDir, time, speedKph);
  }
  
  public void addError(boolean positiveDir, long time, double speedKph) {
    GregorianCalendar gc = TimeUtils.newCalendar(time);
    long startOfDay = TimeUtils.resetMidnight(gc);
    
    DayDir day = this.days.get(startOfDay);
    if (day == null) {
      day = new DayDir(this, startOfDay, hac.isWeekday(gc), minHeadwayMSec);
      days.put(startOfDay, day);
    }

    day.addError(positiveDir, time, speedKph);
  }
     
  
  enum TypeOfDay {
    all,
    weekday, 
    weekend
  }
  
  public List<DayDir> getDir(TypeOfDay typeOfDay, boolean includePartialDays){
    ArrayList<DayDir> result = new ArrayList();
    for(DayDir d : days.values()){
      boolean checkedPartial = true; 
      if (!includePartialDays) 
        checkedPartial = day_earliest_latest.isFullDay(d.getTimeInMillis());
      if(selectTypeOfDay(typeOfDay, d) && checkedPartial)
        result.add(d);
    }
    // DayDir orders by the positive report's date, so the list is in ascending day order.
    Collections.sort(result);
    return result;
  }
    
  public long getFirstTime() {
    // Long.MAX_VALUE until the first motorized record arrives.
    return day_earliest_latest.min_day; 
  }

  private boolean selectTypeOfDay(TypeOfDay typeOfDay, DayDir d){
    switch(typeOfDay){
      case all:
        return true;
      case weekday:
        return d.isWeekday();
      case weekend:
        return d.isWeekend();
      default:
        return false;
    }
  }

  /**
   * One day's three direction reports; parent is kept so isFullDay can read the shared earliest
   * and latest bounds.
   */
  public static class DayDir implements Comparable<DayDir>{
    public final DailyTrafficReport positiveDir;
    public final DailyTrafficReport negativeDir;
    public final DailyTrafficReport combinedDir;
    private final boolean isWeekday;
    private final SpeedClassExcelInputs parent;

    @Override
    public int compareTo(DayDir o){
      return positiveDir.compareTo(o.positiveDir);
    }
   
    /**
     * @return in milliseconds (Unix epoch)
     */
    public long getTimeInMillis()     {return positiveDir.getTimeInMillis();}

    private DayDir(SpeedClassExcelInputs parent, long day, boolean isWeekday, long minHeadwayMSec){
      this.isWeekday              = isWeekday;
      this.parent                 = parent;
      positiveDir                 = new DailyTrafficReport(day, minHeadwayMSec);
      negativeDir                 = new DailyTrafficReport(day, minHeadwayMSec);
      combinedDir                 = new DailyTrafficReport(day, minHeadwayMSec);
    }

    public boolean isWeekday()        {return isWeekday;}
    public boolean isWeekend()        {return !isWeekday;}
    public boolean isFullDay()        {return parent.day_earliest_latest.isFullDay(this.getTimeInMillis());}
    
    private void addMotorized(boolean isPositiveDir, long time, double speedKph, int vehClass) {
      if (isPositiveDir) 
        positiveDir.addMotorized(time, speedKph, vehClass);
      else 
        negativeDir.addMotorized(time, speedKph, vehClass);
      // Every record also goes to combinedDir, so combined counts equal positive plus negative.
      combinedDir.addMotorized(time, speedKph, vehClass);
    }
    
    private void addBike(boolean isPositiveDir, long time, double speedKph) {      
      if (isPositiveDir) 
        positiveDir.addBike(time, speedKph);
      else 
        negativeDir.addBike(time, speedKph);
      combinedDir.addBike(time, speedKph);
    }
    
    private void addError(boolean isPositiveDir, long time, double speedKph) {      
      if (isPositiveDir) 
        positiveDir.addError(time, speedKph);
      else 
        negativeDir.addError(time, speedKph);
      combinedDir.addError(time, speedKph);
    }
  }
  
  public static class SpeedClassExcelInputsSiteInfo {
    public String jobNo;
    public String stationID;
    public String stationIDClient;
    public String gcfUri;
    public String surveyIDClient; 
    public String description;
    
    public String getStationID(){
      // A client-supplied ID takes precedence over the internal station ID.
      if(stationIDClient != null)
        return stationIDClient;
      return stationID;
    }

    public String positiveDir   = null;
    public String negativeDir   = null;
    public boolean hasNegativeDir() {return negativeDir != null;}

    public final StationCoordinates coordinates = new StationCoordinates(); 
    public String road, route;
    public String regionname; 
    public String urbanareaname; 
    public String surfaceType;
    public String Map_Ref;
    public int Spd_Zone;
    public String clientName;
    public long Start_Date;
    public int No_of_Days;
    
    public double roadWidthM      = 0;
    
    public int detectorSpacingMM  = 1000;
  } 
  
  /**
   * Tracks the first and last day seen and, within those days, the earliest and latest hour; the
   * sentinels make the first update set both.
   */
  private static class EarliestLatest {
    private long min_day = Long.MAX_VALUE, max_day  = Long.MIN_VALUE;
    private int min_hour = 24, max_hour = -1; 
    public void update(long startOfDay, int hour) {
      // A strictly earlier day resets min_hour to this hour, while the same day only lowers it;
      // e.g. updates (day 2, hour 9), (day 1, hour 14), (day 1, hour 6) end with min_day 1 and
      // min_hour 6.
      if (startOfDay <= min_day) 
        adjustMin(startOfDay, hour); 
      if (startOfDay >= max_day) 
        adjustMax(startOfDay, hour); 
    }
    
    private void adjustMin(long newStartOfDay, int hour) {
      if (newStartOfDay != min_day) {
        min_day = newStartOfDay; 
        min_hour = hour;
      } else if (hour < min_hour) {
          min_hour = hour;
      }
    }
    
    private void adjustMax(long newStartOfDay, int hour) {
      if (newStartOfDay != max_day) {
        max_day = newStartOfDay; 
        max_hour = hour;
      } else if (hour > max_hour) {
        max_hour = hour;
      }
    }
    
    /**
     * minimum of 7am to 8pm 
     * @param startOfDay_msecs
     */
    public boolean isFullDay(long startOfDay_msecs) {
      // The first day counts as full only if data began by hour 7 and the last only if data
      // reached hour 20; a day that is both must pass both. With no updates the sentinels match no
      // day, so every day is full.
      if (startOfDay_msecs == min_day && min_hour > 7) 
        return false; 
      if (startOfDay_msecs == max_day) 
        return max_hour >= 20; 
      return true; 
    }
  }
}
