/*
 * Accumulates one hour's counts, or a whole day's when hour is -1: per-class vehicle volumes, bike
 * and error tallies, and a speed percentile analysis built for the given minimum headway. Reports
 * merge by adding another hour's or a day's counts, and the getters read speed statistics and
 * class sums back, passing the boolean straight to the speed analysis.
 */
package com.wellalin.traffic.thirdparty.taps;

import com.wellalin.traffic.common.TrafficMath;

public class HourlyTrafficReport {
  /**
   * Indexed by vehicle class 0 to 14.
   */
  public final int[] classVol = new int[15];
  public int bikeVol;
  public int errorVol;
  public final TrafficMath.PercentileAnalysis speedVols;
  private final int hour;
  private final long date;

  public int getHour() {
    return hour;
  }

  public long getDate() {
    return date;
  }
  
  public HourlyTrafficReport(long date, int h, long minHeadwayMSec){
    this.hour = h;
    this.date = date;
    this.speedVols = TrafficMath.newSpeedPercentile(minHeadwayMSec);
  }

  public void addTrafficCounts(DailyTrafficReport day) {
    // Merges each hour of the day but not its totalDay report, so the day's records are not
    // counted twice.
    for (int h=0; h < day.hours.length; h++) {
      addTrafficCounts(day.hours[h]); 
    }
  }

  public void addTrafficCounts(HourlyTrafficReport h) {
    for (int c = 0; c < classVol.length; c++)
      classVol[c]  += h.classVol[c]; 
    bikeVol      += h.bikeVol;
    errorVol     += h.errorVol;
    speedVols.add(h.speedVols);      
  }
  
  public void addMotorized(long vehTime, double speedKph, int vehClass) {
    // A class outside 0..14 throws inside the try and is dropped, so the record adds no class
    // count; its speed is still handled below.
    try{classVol[vehClass]++;}catch(Exception e){}
    // Zero or negative speeds stay out of the speed statistics while still counting in classVol.
    if(speedKph > 0)
      speedVols.add(vehTime, speedKph);
  }

  public void addBike(long vehTime, double speedKph) {
    bikeVol++;
  } 
  
  public void addError(long vehTime, double speedKph) {
    errorVol++;
    classVol[13]++; // errors count as class 13, which the TAPS "Errors" column reads
  } 
  
  public int getSpeedTotal(boolean filtered_or_unfiltered){  
    return speedVols.getTotal(filtered_or_unfiltered);
  }

  public int getSpeedBin(boolean filtered_or_unfiltered, int startKph, int numberOfBinsKph){  
    // The range end is startKph plus the bin count, e.g. startKph 40 with 10 bins asks for 40 to
    // 50.
    return speedVols.getNumber(filtered_or_unfiltered, startKph, startKph+numberOfBinsKph);
  }

  public double getSpeed85Pct(boolean filtered_or_unfiltered){  
    return speedVols.getPercentile(filtered_or_unfiltered, 0.85);
  }
  
  public double getSpeedStndDev(boolean filtered_or_unfiltered){  
    return speedVols.getStandardDeviation(filtered_or_unfiltered);
  }

  public double getSpeedAverage(boolean filtered_or_unfiltered) {
    return speedVols.getAverage(filtered_or_unfiltered);
  }

  public double getSpeedMin(boolean filtered_or_unfiltered) {
    return speedVols.getMin(filtered_or_unfiltered);
  }

  public double getSpeedMax(boolean filtered_or_unfiltered) {
    return speedVols.getMax(filtered_or_unfiltered);
  }
  
  public int getClassCounts(int fromInclusive, int toInclusive) {
    int result = 0;
    // Both bounds are inclusive, so (1, 3) adds classVol[1], classVol[2] and classVol[3]; bounds
    // outside 0..14 throw.
    for (int c = fromInclusive; c <= toInclusive; c++)
      result += classVol[c];
    return result; 
  }
  
  public int getTotalVol() {
    return getClassCounts(SpeedClassExcelPrinter.TAPSSuperClass.cars) + getClassCounts(SpeedClassExcelPrinter.TAPSSuperClass.trucks) + getClassCounts(SpeedClassExcelPrinter.TAPSSuperClass.artics);
  }

  public int getClassCounts(SpeedClassExcelPrinter.TAPSSuperClass superClass) {
    return superClass.count(classVol);
  }
}
