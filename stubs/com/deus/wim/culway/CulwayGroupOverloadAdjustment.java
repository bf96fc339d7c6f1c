// Stand-in for the host product's CulwayGroupOverloadAdjustment: only the members this project calls.
package com.deus.wim.culway;

/** A calibration fit for one axle group: measured = tolerance * static + correction (t). */
public class CulwayGroupOverloadAdjustment {

    private double correctionFactor, tolerance;

    public void setCorrectionFactor(double value) { correctionFactor = value; }

    public double getCorrectionFactor() { return correctionFactor; }

    public void setTolerance(double value) { tolerance = value; }

    public double getTolerance() { return tolerance; }
}
