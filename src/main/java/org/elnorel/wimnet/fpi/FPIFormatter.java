/*
 * Writes every month, day-of-week and vehicle-class cell of an FPIStatisticSet as one CSV row,
 * using the delimiter-terminated print helpers inherited from FPIReportBase.
 */
package org.elnorel.wimnet.fpi;

import java.io.PrintWriter;

/** Print report information into CSV format. */
public class FPIFormatter extends FPIReportBase {
    
    /**
     * Produces 12 × 7 × 10 = 840 rows; classes 0–2 are skipped, matching the 3–12 range that
     * FPIStatisticSet.doFilter records.
     */
    public void printStatisticCSV(FPIStatisticSet s, PrintWriter pw) throws Exception
    {
        // Loop over month, day-of-week (1-7), vehicle class
        for (int m = 0; m < 12; m++)
            for (int dow = 1; dow < 8; dow++)
                for (int c = 3; c < 13; c++)
                    printStatisticCSV(m, dow, c, s.get(m,dow,c), pw);
    }
    
    public void printStatisticCSV(int month, int dayOfWeek, int vehClass, FPIStatistic s, PrintWriter pw) throws Exception
    {
        print(month, pw);
        print(dayOfWeek, pw);
        print(vehClass, pw);
        print(s.totalVehicles, pw);
        print(s.totalHours, pw);
        // Each row has 37 values, all followed by the delimiter.
        for (int i = 0; i < s.overSpeedLimit_1KPH_bins.length; i++)
            print(s.overSpeedLimit_1KPH_bins[i], pw);
        print(s.overSpeedLimitExcess, pw);
        print(s.sumOfSpeeds, pw);
        pw.println();
    }
    
}
