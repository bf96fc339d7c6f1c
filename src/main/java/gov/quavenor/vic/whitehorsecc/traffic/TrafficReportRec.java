/*
 * Accumulates per-vehicle counts and speeds into quarter-hour buckets for a traffic summary
 * report. Each vehicle goes into Weekly, and also into Weekday when the clock says its date is a
 * weekday. Each DayPeriod adds the vehicle to AM or PM by hour, and always to Daily. A
 * SubDailyPeriod keeps separate totals for all motorized vehicles, for trucks and for bikes, and
 * the fractions, average speed, 85th percentile and average daily traffic are derived from these.
 * firstTime and lastTime track motorized vehicles only.
 */
package gov.quavenor.vic.whitehorsecc.traffic;

import com.wellalin.traffic.common.HumanActivityClock;
import com.vaultagemedia.math.Histogram;

import geocounts.traffic.formats.RawFmtUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;

// Wide-band classification summary report
public class TrafficReportRec {

    /**
     * Starts at Long.MAX_VALUE so that the first motorized vehicle always replaces it.
     */
    protected long firstTime = Long.MAX_VALUE;
    public long getFirstTime(){ return firstTime; }
    protected long lastTime = 0;

    public void addMotorized(long time, double speedKph, int vehClass, boolean carOrTruck, HumanActivityClock hac){
        if (time < firstTime) firstTime = time;
        if (time > lastTime ) lastTime = time;
        GregorianCalendar gc = RawFmtUtils.newGregorianCalendar(time);
        int month = gc.get(Calendar.MONTH);
        int day = gc.get(Calendar.DATE);
        int hour = gc.get(Calendar.HOUR_OF_DAY);
        // The quarter of the hour, from 0 to 3; e.g. minute 47 gives floor(3.13) = 3, which
        // matches the second dimension of the volume arrays.
        int qh = (int)Math.floor(gc.get(Calendar.MINUTE)/ 15.0);

        if (hac.isWeekday(gc)) Weekday.addMotorized(month,day,hour,qh, vehClass, carOrTruck, speedKph);
        Weekly.addMotorized(month,day,hour,qh, vehClass, carOrTruck, speedKph);
    }
    public void addBike(long time, double speedKph, HumanActivityClock hac){
        GregorianCalendar gc = RawFmtUtils.newGregorianCalendar(time);
        int month = gc.get(Calendar.MONTH);
        int day = gc.get(Calendar.DATE);
        int hour = gc.get(Calendar.HOUR_OF_DAY);
        int qh = (int)Math.floor(gc.get(Calendar.MINUTE) / 15.0);

        if (hac.isWeekday(gc)) Weekday.addBike(month,day,hour,qh, speedKph);
        Weekly.addBike(month,day,hour,qh, speedKph);
    }


    public final DayPeriod Weekday = new DayPeriod("Weekday");
    public final DayPeriod Weekly = new DayPeriod("Weekly");

    public static class DayPeriod {
        public final SubDailyPeriod Daily = new SubDailyPeriod("Daily");
        public final SubDailyPeriod AM = new SubDailyPeriod("AM");
        public final SubDailyPeriod PM = new SubDailyPeriod("PM");

        private String name;
        public DayPeriod(String n){ name = n; }
        public String toString(){ return this.name; }

        public double spd85Motorized(){ return this.Daily.getMotorized85PercentileKph(); }
        public double spdAvgMotorized(){ return this.Daily.AvgMotorizedSpeed(); }
        public double fractionTrucks(){ return this.Daily.fractionTrucks(); }

        public void addMotorized(int month, int day, int hour, int qh, int vehClass, boolean carOrTruck, double speedKph){
            // Hours 0 to 11 count as AM and hours 12 to 23 as PM.
            SubDailyPeriod period = (hour < 12) ? AM : PM;
            period.addMotorized(month,day,hour,qh,vehClass,carOrTruck,speedKph);
            Daily.addMotorized(month,day,hour,qh,vehClass,carOrTruck,speedKph);
        }
        public void addBike(int month, int day, int hour, int qh, double speedKph){
            SubDailyPeriod period = (hour < 12) ? AM : PM;
            period.addBike(month,day,hour,qh,speedKph);
            Daily.addBike(month,day,hour,qh,speedKph);
        }

    }

    public static class SubDailyPeriod {
        private String name;
        private SubDailyPeriod(String n){ name = n; }
        public String toString(){ return this.name; }

        public final CarTruckBike_Day v = new CarTruckBike_Day("Total Volume");
        public final CarTruckBike_Day t = new CarTruckBike_Day("Trucks");
        public final CarTruckBike_Day b = new CarTruckBike_Day("Bikes");
        public double fractionTrucks(){
            double vol = v.Volume();
            // Trucks divided by motorized volume; bikes are kept in b, so they are not in the
            // denominator. Returns 0 when nothing has been counted.
            return (vol > 0) ? (t.Volume() / vol) : 0;
        }
        public double AvgMotorizedSpeed(){
            int vol = v.Volume();
            // An integer volume divides a double sum, so the average is not truncated; e.g. speeds
            // of 50 and 61 give 55.5.
            return (vol > 0) ? (v.SumSpeeds() / vol) : 0;
        }
        public double getMotorized85PercentileKph(){
            return v.getPercentileKph(0.85);
        }

        public void addMotorized(int month, int day, int hr, int qh, int vehClass, boolean carOrTruck, double speedKph){
            v.add(month,day,hr,qh,speedKph);
            if (!carOrTruck) this.t.add(month,day,hr,qh,speedKph);
            try {
                VC[vehClass]++;
            } catch (Exception ex){
                // out-of-range vehicle classes are not counted
            }
        }
        public void addBike(int month, int day, int hr, int qh, double speedKph){
            this.b.add(month,day,hr,qh,speedKph);
        }

        private final double[] VC = new double[14]; // counts per vehicle class
        
        /**
         * The fraction among vehicles with an in-range class; out-of-range classes are missing
         * from both the count and the total.
         */
        public double getClassFraction(int vehClass){
            if (vehClass >= VC.length) return 0;
            double total = getTotalCounts();
            if (total == 0.0) return 0;
            return VC[vehClass] / total;
        }
        
        private double getTotalCounts(){
            double total = 0.0;
            for (int vc=0; vc<this.VC.length; vc++){
                total += this.VC[vc];
            }
            return total;
        }
    }
    
    static class CarTruckBike_Day {
        /**
         * Indexed by hour, 0 to 23, and by quarter hour, 0 to 3.
         */
        public final int[][] Volumes = new int[24][4];
        public final double[][] SumSpeeds = new double[24][4];
        public final Histogram speedVols = new Histogram(0.0, 200, 1.0);

        private final HashSet<Integer> hours = new HashSet<>();

        private String name;
        private CarTruckBike_Day(String n){
            name = n;
        }
        public String toString(){ return this.name; }

        public void add(int month, int day, int hr, int qh, double speedKph){
            // A key for one calendar hour that uses the zero-based Calendar month; e.g. 5 March at
            // 14:00 gives 10000*2 + 100*5 + 14 = 20514. The year is not part of the key.
            this.hours.add(10000*month + 100*day + hr);
            this.Volumes[hr][qh]++;
            this.SumSpeeds[hr][qh] += speedKph;
            this.speedVols.add(speedKph);
        }

        public double getPercentileKph(double targetFraction){
            return this.speedVols.getPercentile(targetFraction);
        }

        public double SumSpeeds(){
            double result = 0;
            for (int h = 0; h < 24; h++){
                for (int p = 0; p < 4; p++){
                    result += this.SumSpeeds[h][p];
                }
            }
            return result;
        }
        public int Volume(){
            int result = 0;
            for (int h = 0; h < 24; h++){
                for (int p = 0; p < 4; p++){
                    result += this.Volumes[h][p];
                }
            }
            return result;
        }
        public double getADT(){
            // Days are counted as the number of distinct hours with traffic divided by 24; e.g.
            // 1000 vehicles over 48 such hours gives 2 days and an ADT of 500. Hours with no
            // vehicles do not count toward days.
            double days = (this.hours.size() / 24.0);
            if (days == 0.0) return 0.0;
            return this.Volume() / days;
        }
    }


}
