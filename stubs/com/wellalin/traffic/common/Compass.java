// Stand-in for the host product's Compass: only the members this project calls.
package com.wellalin.traffic.common;

/** One of the eight compass points; codes 1 to 8 run clockwise from north, 0 is undefined. */
public class Compass {

    private static final String[] NAMES = {"North", "Northeast", "East", "Southeast", "South", "Southwest", "West", "Northwest"};
    private static final String[] ABBREVIATIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private final int code;

    Compass(int code) { this.code = code; }

    public int code() { return code; }

    /** The main point (N, E, S or W) of a code: 1-2 give 1, 3-4 give 3, 5-6 give 5, 7-8 give 7. */
    public static int getMainCompassPoint(int code) { return (code - 1) / 2 * 2 + 1; }

    public Compass getOppositeDirectionCompass() { return rotate(this, 4); }

    public int getOppositeDirection() { return getOppositeDirectionCompass().code(); }

    /** The main point a right (or left) turn leads to. */
    public Compass getTurnDirection(boolean right) { return rotate(this, right ? 2 : -2); }

    public static Compass NORTH() { return new Compass(1); }

    public static Compass EAST() { return new Compass(3); }

    public static Compass SOUTH() { return new Compass(5); }

    public static Compass WEST() { return new Compass(7); }

    /** The name of a compass code; "Undefined" for a code outside 1 to 8. */
    public static String toString(int code) {
        return code >= 1 && code <= 8 ? NAMES[code - 1] : "Undefined";
    }

    /** Throws IllegalArgumentException for a code outside 1 to 8. */
    public static Compass fromCode(int code) {
        if (code < 1 || code > 8) throw new IllegalArgumentException("No compass point with code " + code);
        return new Compass(code);
    }

    /** A name ("North", "south east") or abbreviation ("NE"), case and spaces ignored. */
    public static Compass fromString(String value) {
        String v = value.replace(" ", "").replace("-", "").trim();
        for (int i = 0; i < 8; i++)
            if (v.equalsIgnoreCase(NAMES[i]) || v.equalsIgnoreCase(ABBREVIATIONS[i])) return new Compass(i + 1);
        throw new IllegalArgumentException("No compass point '" + value + "'");
    }

    /** Turns clockwise by steps of 45 degrees: 4 steps give the opposite point. */
    public static Compass rotate(Compass c, int steps) {
        return new Compass(Math.floorMod(c.code - 1 + steps, 8) + 1);
    }

    @Override
    public boolean equals(Object o) { return o instanceof Compass && ((Compass) o).code == code; }

    @Override
    public int hashCode() { return code; }

    @Override
    public String toString() { return toString(code); }
}
