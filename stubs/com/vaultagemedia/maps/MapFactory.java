// Stand-in for the host product's MapFactory: only the members this project calls.
package com.vaultagemedia.maps;

import com.wellalin.traffic.WimnetWebHelper;

/**
 * Makes the street directory (map book) of a name. Its grid comes from the host's settings
 * map.<name>.origin (lat,lon of the north-west corner of page 1), map.<name>.cell (degrees a grid
 * cell spans) and map.<name>.grid (pages across, columns and rows a page); each has a default.
 */
public class MapFactory {

    public static Object create(String name) throws Exception {
        String[] defaults;
        switch (name) {
            case "melway": defaults = new String[] {"-37.55,144.55", "0.006", "20,11,12"}; break;
            case "elnorel": defaults = new String[] {"-33.95,140.95", "0.05", "20,17,15"}; break;
            default: throw new Exception("No map book named " + name);
        }
        double[] origin = numbers(setting(name, "origin", defaults[0]));
        double cell = numbers(setting(name, "cell", defaults[1]))[0];
        double[] grid = numbers(setting(name, "grid", defaults[2]));
        return new SDMapImage(name, origin[0], origin[1], cell, (int) grid[0], (int) grid[1], (int) grid[2]);
    }

    private static String setting(String name, String key, String fallback) {
        return WimnetWebHelper.hasInit()
            ? WimnetWebHelper.getWimnetService().getConfiguration().getSetting("map." + name + "." + key, fallback)
            : fallback;
    }

    private static double[] numbers(String csv) {
        String[] parts = csv.split(",");
        double[] result = new double[parts.length];
        for (int i = 0; i < parts.length; i++) result[i] = Double.parseDouble(parts[i].trim());
        return result;
    }
}
