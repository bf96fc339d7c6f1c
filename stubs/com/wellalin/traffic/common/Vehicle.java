// Stand-in for the host product's Vehicle: only the members this project calls.
package com.wellalin.traffic.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One vehicle record: time in wall-clock ms (UTC), speed km/h, length m, masses tonnes. */
public class Vehicle {

    private long id;
    private int locId;
    private long time;
    private double speed;
    private double length;
    private double grossMass;
    private double tareMass;
    private double legalMass;
    private int vehicleClass;
    private int vehicleClass2;
    private int vendorstatus;
    private int channel;
    private int lane;
    private int dirTo;
    private final Axle[] axles;
    private final List<AxleGroup> groups = new ArrayList<>();

    public Vehicle(int numberOfAxles) {
        axles = new Axle[Math.max(0, numberOfAxles)];
        for (int i = 0; i < axles.length; i++) axles[i] = new Axle();
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public int getLocId() { return locId; }
    public void setLocId(int locId) { this.locId = locId; }

    public int getChannel() { return channel; }
    public int getLane() { return lane; }
    public int getDirTo() { return dirTo; }

    /** Where the vehicle was seen: channel, lane and direction of travel. */
    public void setPosition(int channel, int lane, int dirTo) {
        this.channel = channel;
        this.lane = lane;
        this.dirTo = dirTo;
    }

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public Date getDate() { return new Date(time); }

    public double getSpeed() { return speed; }
    public void setSpeed(double speed) { this.speed = speed; }

    public double getLength() { return length; }
    public void setLength(double length) { this.length = length; }

    public double getMass() { return grossMass; }
    public void setGrossMass(double mass) { this.grossMass = mass; }

    public double getTareMass() { return tareMass; }
    public void setTareMass(double mass) { this.tareMass = mass; }

    public double getLegalMass() { return legalMass; }
    public void setLegalMass(double mass) { this.legalMass = mass; }

    public int getVehicleClass() { return vehicleClass; }
    public void setVehicleClass(int c) { this.vehicleClass = c; }

    /** The class in the station's classifier; the second class and whether it was forced are not kept. */
    public void setVehicleClass(int c, int c2, boolean forced) { this.vehicleClass = c; }

    private int temperatureAir, temperatureSurface;

    public int getTemperatureAir() { return temperatureAir; }

    public void setTemperatureAir(int celsius) { this.temperatureAir = celsius; }

    public int getTemperatureSurface() { return temperatureSurface; }

    public void setTemperatureSurface(int celsius) { this.temperatureSurface = celsius; }

    public int getVehicleClass2() { return vehicleClass2; }
    public void setVehicleClass2(int c) { this.vehicleClass2 = c; }

    public int getVendorstatus() { return vendorstatus; }
    public void setVendorstatus(int s) { this.vendorstatus = s; }

    /** The steer axle's mass and its side split. */
    public void setSteerMass_Split(double mass, int split) {
        if (axles.length > 0) axles[0].setMassDist(mass, split);
    }

    public int numberOfAxles() { return axles.length; }

    /** The gross mass, t (as getMass). */
    public double grossMass() { return grossMass; }

    /** First axle to last, m. */
    public double wheelBase() { return axles.length == 0 ? 0 : distanceBetweenAxles(axles[0], axles[axles.length - 1]); }

    public int axleIndex(Axle a) {
        for (int i = 0; i < axles.length; i++) if (axles[i] == a) return i;
        return -1;
    }

    /** From axle a to axle b, m. */
    public double distanceBetweenAxles(Axle a, Axle b) {
        double d = 0;
        for (int i = axleIndex(a) + 1; i <= axleIndex(b); i++) d += axles[i].getSpacing();
        return d;
    }

    /** The mass on the axles first to last (indexes, both included), t. */
    public double massOfSection(int first, int last) throws Exception {
        if (first < 0 || last >= axles.length || first > last) throw new Exception("No axles " + first + " to " + last);
        double m = 0;
        for (int i = first; i <= last; i++) m += axles[i].getMass();
        return m;
    }

    /** Groups the axles again by their spacing. */
    public void reclassifyGroups() { new org.austroads.wimnet.AustroadsClassifier().reGroup(this); }

    /** The results of checks run on the vehicle (enforcement classifications). */
    public static class ClassificationList extends ArrayList<Object> {
        public void addClassification(Object c) { add(c); }
        public Object getClassification(int i) { return get(i); }
    }

    private final ClassificationList classifications = new ClassificationList();

    public ClassificationList getClassificationList() { return classifications; }

    /** One unit of the vehicle and its axle groups. */
    public static class Segment {
        public static final int RIGID = 10, TRUCK = 20, PRIME_MOVER = 30, SEMI_TRAILER = 40, DOG_TRAILER = 50;
        private final int type;
        private final List<AxleGroup> groups;

        Segment(int type, List<AxleGroup> groups) { this.type = type; this.groups = groups; }

        public int getSegmentType() { return type; }

        public int numberOfAxles() { int n = 0; for (AxleGroup g : groups) n += g.numberOfAxles(); return n; }

        public double getSegmentMass() { double m = 0; for (AxleGroup g : groups) m += g.getGroupMass(); return m; }
    }

    /**
     * The steer group and the next make the front unit: alone it is rigid; followed by two groups
     * it is a truck towing a dog trailer; otherwise a prime mover with one semi-trailer a group.
     */
    private List<Segment> segments() {
        List<Segment> s = new ArrayList<>();
        int n = groups.size();
        if (n <= 2) { s.add(new Segment(Segment.RIGID, groups)); return s; }
        s.add(new Segment(n == 4 ? Segment.TRUCK : Segment.PRIME_MOVER, groups.subList(0, 2)));
        if (n == 4) s.add(new Segment(Segment.DOG_TRAILER, groups.subList(2, 4)));
        else for (int i = 2; i < n; i++) s.add(new Segment(Segment.SEMI_TRAILER, groups.subList(i, i + 1)));
        return s;
    }

    public int numberOfSegments() { return segments().size(); }

    public Segment getSegment(int i) { return segments().get(i); }

    public Axle getAxle(int i) { return axles[i]; }

    public int numberOfGroups() { return groups.size(); }

    public AxleGroup getGroup(int i) { return groups.get(i); }

    /** Puts each axle into a new group where startsGroup is true, else into the current one. */
    public void setGroups(boolean[] startsGroup) {
        groups.clear();
        for (int i = 0; i < axles.length; i++) {
            if (i == 0 || startsGroup[i]) groups.add(new AxleGroup());
            groups.get(groups.size() - 1).axles.add(axles[i]);
        }
    }
}
