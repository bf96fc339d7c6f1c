// Stand-in for the host product's SDMapImage: only the members this project calls.
package com.vaultagemedia.maps;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A street directory laid out as a plain linear grid: pages side by side, pagesAcross to a row of
 * pages, each page columns A.. wide and rows 1.. high, every cell the same size in degrees.
 */
public class SDMapImage {

    /** A grid reference: page, column (A is 0) and row (from 1). */
    public static class SD_GridReference {
        public final int page;
        public final int column;
        public final int row;

        public SD_GridReference(int page, int column, int row) {
            this.page = page;
            this.column = column;
            this.row = row;
        }
    }

    /** "59 C7", "2F F4" (the page's letter is ignored) or, in a country directory, "C49 H5". */
    private static final Pattern REF = Pattern.compile("C?\\s*(\\d+)[A-Z]?\\s+([A-Z])\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

    private final String name;
    private final double originLat, originLon, cell;
    private final int pagesAcross, columns, rows;

    public SDMapImage(String name, double originLat, double originLon, double cell, int pagesAcross, int columns, int rows) {
        this.name = name;
        this.originLat = originLat;
        this.originLon = originLon;
        this.cell = cell;
        this.pagesAcross = pagesAcross;
        this.columns = columns;
        this.rows = rows;
    }

    /** Throws IllegalArgumentException when the text is no reference or lies off the page. */
    public SD_GridReference decodeGridReference(String ref) {
        Matcher m = REF.matcher(ref == null ? "" : ref.trim());
        if (!m.matches()) throw new IllegalArgumentException("Not a " + name + " grid reference: '" + ref + "'");
        SD_GridReference result = new SD_GridReference(Integer.parseInt(m.group(1)),
            Character.toUpperCase(m.group(2).charAt(0)) - 'A', Integer.parseInt(m.group(3)));
        if (result.page < 1 || result.column >= columns || result.row < 1 || result.row > rows)
            throw new IllegalArgumentException("Off the " + name + " grid: '" + ref + "'");
        return result;
    }

    /** The centre of the grid cell as {latitude, longitude}. */
    public double[] gridToLatLon(SD_GridReference ref) {
        int pageCol = (ref.page - 1) % pagesAcross;
        int pageRow = (ref.page - 1) / pagesAcross;
        double x = pageCol * columns + ref.column + 0.5;
        double y = pageRow * rows + ref.row - 0.5;
        return new double[] {originLat - y * cell, originLon + x * cell};
    }
}
