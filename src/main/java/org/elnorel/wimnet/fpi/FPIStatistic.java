package org.elnorel.wimnet.fpi;

import com.wellalin.traffic.common.Vehicle;

/** Stores summary report information (over a set period of time)
    for traffic passing over a site. */
public class FPIStatistic {

    public int totalVehicles;
    public int totalHours;
    /**
     * Bin i counts vehicles over the limit by at least i and less than i+1 KPH. Overshoots of 29
     * KPH or more go to overSpeedLimitExcess instead.
     */
    public int[] overSpeedLimit_1KPH_bins = new int[30];
    public int overSpeedLimitExcess;
    public double sumOfSpeeds;
    public int sumOfTares;
    public int sumOfFreight;
    public double sumOfGVM;
    public int sumOfOverload;
    public int vehiclesUnloaded;
    public int vehiclesLoaded;
    public int sumOfLegalLoad;

    /** Number of heavy vehicles above their legal loading. */
    public int vehiclesOverloaded;

    /** The number of heavy vehicles that weigh less than the tare limit. */
    public int vehiclesNotExceedingTareLimit;

    /**
     * Same layout as the speed bins: one unit of GVM per bin, with overshoots of 19 or more
     * counted in overGVMLimitExcess.
     */
    public int[] overGVMLimit_1Tn_bins = new int[20];
    public int overGVMLimitExcess;

    /** Sum of equivalent standard axles (ESA) for all vehicles. */
    public double sumOfESA;

    /** Contribution to sumOfESA for vehicles that 
        weigh more than the legal limit. */
    public double sumOfOverloadESA;

    // Functions that do calcs

    /** Number of days that the data has covered. */
    public double totalDays() { return totalHours / 24.0; }

    /** The number of vehicles exceeding the speed limit within the given 5 KPH bin. */
    public int overSpeedLimit_5KPH_bins(int i)
    {
        // Bin i sums the one-KPH bins 5i to 5i+4, so i=1 covers 5–9 KPH over. Only i from 0 to 5
        // stays inside the 30 bins.
        int result = 0;
        for (int j = 0; j < 5; j++)
            result += overSpeedLimit_1KPH_bins[i * 5 + j];
        return result;
    }

    /**
     * All vehicles over the limit: every bin plus those beyond the last bin.
     */
    public int overSpeedLimit()
    {
        int result = overSpeedLimitExcess;
        for (int i = 0; i < overSpeedLimit_1KPH_bins.length; i++)
            result += overSpeedLimit_1KPH_bins[i];
        return result;
    }

    public double overSpeedLimitFraction()
    {
        // An empty statistic yields 0 rather than dividing by zero. The other ratio methods follow
        // the same rule.
        if (totalVehicles == 0) return 0.0;
        return (double) overSpeedLimit() / totalVehicles;
    }

    public double averageSpeed()
    {
        if (totalVehicles == 0) return 0.0;
        return sumOfSpeeds / totalVehicles;
    }

    public double fractionNotExceedingTareLimit()
    {
        if (totalVehicles == 0) return 0.0;
        return (double) vehiclesNotExceedingTareLimit / totalVehicles;
    }

    /** Freight efficiency is total freight tonnage vs total GVM. */
    public double freightEfficiency()
    {
        if (sumOfGVM == 0) return 0.0;
        return sumOfFreight / sumOfGVM;
    }

    public double averageFreightPerVehicle()
    {
        if (totalVehicles == 0) return 0.0;
        return (double) sumOfFreight / totalVehicles;
    }

    /** Ratio of unloaded trucks to loaded trucks. */
    public double unloadedVsLoaded()
    {
        if (vehiclesLoaded == 0) return 0.0;
        return (double) vehiclesUnloaded / vehiclesLoaded;
    }

    public double averageLegalLoad()
    {
        if (totalVehicles == 0) return 0.0;
        return (double) sumOfLegalLoad / totalVehicles;
    }

    /** The number of extra (overload) vehicle-equivalents exceeding
        their legal load. */
    public double freightExtraVehicles()
    {
        if (averageLegalLoad() == 0) return 0.0;
        return sumOfOverload / averageLegalLoad();
    }

    /** Number of heavy vehicles above their legal GVM. */
    public int overGVMLimit()
    {
        int result = overGVMLimitExcess;
        for (int i = 0; i < overGVMLimit_1Tn_bins.length; i++)
            result += overGVMLimit_1Tn_bins[i];
        return result;
    }

    public double averageGVM()
    {
        if (totalVehicles == 0) return 0.0;
        return sumOfGVM / totalVehicles;
    }

    /**
     * Every vehicle is counted, but speed and GVM are only binned when strictly above their limit,
     * so a vehicle exactly at the limit lands in no bin.
     */
    public void add(Vehicle value, FPIInputParams params) throws Exception
    {
        // Vehicle classes
        // -------------------------------
        totalVehicles++;

        // Speed limit
        // -------------------------------
        double s = value.getSpeed();
        sumOfSpeeds += s;
        if (s > params.speedLimit)
        {
            // Example: limit 100 and speed 104.7 give floor(4.7) = 4, so bin 4. Speed 129.0 gives
            // 29, so excess.
            int overSpeed = (int)Math.floor(s - params.speedLimit);
            if (overSpeed >= this.overSpeedLimit_1KPH_bins.length - 1)
                overSpeedLimitExcess++;
            else
                this.overSpeedLimit_1KPH_bins[overSpeed]++;
        }

        // GVM range
        // -------------------------------
        double gvm = value.getMass();
        double legalGVM = params.legalCalculator.getLegalGVM(value);
        // ESA is computed before the branch because it feeds both sumOfOverloadESA and sumOfESA.
        double esa = params.esa.calculateESA(value);
        sumOfGVM += gvm;
        if (gvm > legalGVM)
        {
            int overGVM = (int)Math.floor(gvm - legalGVM);
            if (overGVM >= overGVMLimit_1Tn_bins.length - 1)
                overGVMLimitExcess++;
            else
                overGVMLimit_1Tn_bins[overGVM]++;
            sumOfOverloadESA += esa;
        }

        // ESA
        // -------------------------------
        sumOfESA += esa;
    }

    /** Adds the totals from another statistic into this one. */
    public void add(FPIStatistic value)
    {
        this.totalVehicles += value.totalVehicles;
        this.totalHours += value.totalHours;
        for (int i = 0; i < this.overSpeedLimit_1KPH_bins.length; i++)
            this.overSpeedLimit_1KPH_bins[i] += value.overSpeedLimit_1KPH_bins[i];
        this.overSpeedLimitExcess += value.overSpeedLimitExcess;
        this.sumOfSpeeds += value.sumOfSpeeds;
        this.sumOfGVM += value.sumOfGVM;
        this.sumOfESA += value.sumOfESA;
        for (int i = 0; i < this.overGVMLimit_1Tn_bins.length; i++)
            this.overGVMLimit_1Tn_bins[i] += value.overGVMLimit_1Tn_bins[i];
        this.overGVMLimitExcess += value.overGVMLimitExcess;
        this.sumOfOverloadESA += value.sumOfOverloadESA;
        this.sumOfTares += value.sumOfTares;
        this.sumOfFreight += value.sumOfFreight;
        this.sumOfOverload += value.sumOfOverload;
        this.sumOfLegalLoad += value.sumOfLegalLoad;
        this.vehiclesUnloaded += value.vehiclesUnloaded;
        this.vehiclesLoaded += value.vehiclesLoaded;
        this.vehiclesOverloaded += value.vehiclesOverloaded;
        this.vehiclesNotExceedingTareLimit += value.vehiclesNotExceedingTareLimit;
    }
}
