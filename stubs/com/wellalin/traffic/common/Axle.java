// Stand-in for the host product's Axle: only the members this project calls.
package com.wellalin.traffic.common;

/** Mass in tonnes; spacing in metres from the axle before it (0 for the first). */
public class Axle {

    private double mass;
    private double massDist;
    private double spacing;

    public double getMass() { return mass; }

    public void setMass(double mass) { this.mass = mass; }

    /** The mass and the share of it carried on the left side. */
    public void setMassDist(double mass, double dist) {
        this.mass = mass;
        this.massDist = dist;
    }

    public double getMassDist() { return massDist; }

    public double getSpacing() { return spacing; }

    public void setSpacing(double spacing) { this.spacing = spacing; }
}
