// Stand-in for the host product's SiteDemangler: only the members this project calls.
package com.wellalin.traffic.common;

/** Splits a location description such as "M1 MONASH FWY 200M E OF X" into road number and rest. */
public class SiteDemangler {

    public static class RoadOrRouteAndDescription {
        /** The leading road or route number, or null when the text starts with none. */
        public String roadOrRoute;
        public String description;
    }

    /** The first word counts as a road or route number when it holds a digit; known is unused. */
    public RoadOrRouteAndDescription deMangleRoadDescription(String text, Object known) {
        RoadOrRouteAndDescription result = new RoadOrRouteAndDescription();
        String s = text == null ? "" : text.trim();
        int space = s.indexOf(' ');
        String first = space < 0 ? s : s.substring(0, space);
        if (first.chars().anyMatch(Character::isDigit)) {
            result.roadOrRoute = first;
            s = space < 0 ? "" : s.substring(space + 1).trim();
        }
        result.description = s;
        return result;
    }

    /**
     * Splits the station's road text, "M1 MONASH FWY 200M E OF X": the route number goes to the
     * posted route, "200M E OF X" (from a distance or a compass point before "OF") to the
     * description, and the rest stays the road.
     */
    public void deMangleRoadDescription(TrafficMonitoringStation station) {
        RoadOrRouteAndDescription d = deMangleRoadDescription(station.getRoad(), null);
        if (d.roadOrRoute != null) station.setPostedRouteNumber(d.roadOrRoute);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s((\\d+\\s*K?M\\s+)?[NSEW]{1,2}\\s+OF\\s.*)$").matcher(d.description);
        station.setRoad(m.find() ? d.description.substring(0, m.start()).trim() : d.description);
        if (m.find(0)) station.setDescription(m.group(1));
    }
}
