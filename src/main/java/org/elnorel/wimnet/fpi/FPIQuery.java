package org.elnorel.wimnet.fpi;

/** This class retrieves FPI summary statistics for a selection of
    month, day-of-week and vehicle class. */
public class FPIQuery {

    /** Whether the given coordinate is selected. */
    public boolean active(int month, int dayOfWeek, int vehicleClass)
    {
        // dayOfWeek is 1–7 and is shifted to index 0–6, while vehicleClass indexes directly, so
        // classes 0–12 are accepted here.
        return index[month][dayOfWeek-1][vehicleClass];
    }

    /** Sets the selection of every month, day and vehicle class 3&ndash;12
     *  to the given value. */
    public void selectAll(boolean value)
    {
        // The select methods only ever set cells to true, so selectAll(false) is the only way to
        // clear an earlier selection.
        for (int m = 0; m < 12; m++)
            for (int dow = 1; dow < 8; dow++)
                for (int c = 3; c < 13; c++)
                    index[m][dow-1][c] = value;
    }
    
    /** "SELECT 1 FROM STATS WHERE MONTH = <month>".
     *  0&ndash;11 for January to December. */
    public void selectMonth(int month)
    {
        // Classes 0–2 are set here as well, but execute never reads them.
        for (int dow = 1; dow < 8; dow++)
            for (int c = 0; c < 13; c++)
                index[month][dow-1][c] = true;
    }

    /** "SELECT 1 FROM STATS WHERE DAYOFWEEK = <dayOfWeek>".
     *  1&ndash;7 for Sun&ndash;Sat. */
    public void selectDayOfWeek(int dayOfWeek)
    {
        for (int m = 0; m < 12; m++)
            for (int c = 0; c < 13; c++)
                index[m][dayOfWeek-1][c] = true;
    }

    /** "SELECT 1 FROM STATS WHERE VEHICLECLASS = <vehicleClass>".
     *  3&ndash;12 for the valid vehicle classes. */
    public void selectVehicleClass(int vehicleClass)
    {
        for (int m = 0; m < 12; m++)
            for (int dow = 1; dow < 8; dow++)
                index[m][dow-1][vehicleClass] = true;
    }

    /**
     * Sums every selected cell into a new statistic through add(FPIStatistic), so a query with
     * nothing selected returns all zeros.
     */
    public FPIStatistic execute(FPIStatisticSet data)
    {
        FPIStatistic result = new FPIStatistic();
        for (int m = 0; m < 12; m++)
            for (int dow = 1; dow < 8; dow++)
                for (int c = 3; c < 13; c++)
                    if (index[m][dow-1][c])
                        result.add(data.get(m,dow,c));
        return result;
    }

    /******************* PRIVATE ZONE *********************/
    
    /** Used to select data from FPIStatisticSet.  3 indexes
        (month, dayofweek, vehicleclass) */
    private boolean[][][] index = new boolean[12][7][13];

}
