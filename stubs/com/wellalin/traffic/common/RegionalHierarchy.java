// Stand-in for the host product's RegionalHierarchy: only the members this project calls.
package com.wellalin.traffic.common;

/** Levels of regions (level 0 the smallest); each level's regions are numbered from 1. */
public abstract class RegionalHierarchy {

    /** One region: its level, number, name, parent and a few statistics. */
    public static class RegionDefinition {
        private RegionalHierarchy hierarchy;
        private int levelIndex;
        private int regionIndex;
        private String name;
        private int parentIndex;
        protected int population, populationYear, roadsKm;
        protected double areaSqKm;

        public void setup(RegionalHierarchy hierarchy, int levelIndex, int regionIndex, String name, int parentIndex) {
            this.hierarchy = hierarchy;
            this.levelIndex = levelIndex;
            this.regionIndex = regionIndex;
            this.name = name;
            this.parentIndex = parentIndex;
        }

        /** Population and its year, area and road length; the last four figures are not kept. */
        public void setupStatistics(int population, int populationYear, double areaSqKm, int roadsKm, int a, int b, int c, int d) {
            this.population = population;
            this.populationYear = populationYear;
            this.areaSqKm = areaSqKm;
            this.roadsKm = roadsKm;
        }

        public RegionalHierarchy getHierarchy() { return hierarchy; }

        public int getLevelIndex() { return levelIndex; }

        public int getRegionIndex() { return regionIndex; }

        public String getName() { return name; }

        /** The number of the region one level up, or -1. */
        public int getParentIndex() { return parentIndex; }
    }

    public abstract RegionDefinition getDefinition(int levelIndex, int regionIndex);

    public abstract int getNumberOfRegions(int levelIndex);

    public abstract int getPrimaryRegionalLevel();

    public abstract String getRegionLevelName(int levelIndex);

    public abstract String getRegionLevelNameForDisplay(RegionDefinition rd);

    public abstract String getThumbnailImg(RegionDefinition rd);

    public abstract String getUrl(RegionDefinition rd);

    public abstract int numberOfRegionalLevels();

    /** The level's region of that name, case ignored, or null. */
    public RegionDefinition getFromName(int levelIndex, String name) {
        for (int i = 1; i <= getNumberOfRegions(levelIndex); i++) {
            RegionDefinition rd = getDefinition(levelIndex, i);
            if (rd != null && rd.getName().equalsIgnoreCase(name == null ? null : name.trim())) return rd;
        }
        return null;
    }

    /** The web address of a file a feature pack serves from its public content. */
    public String getPublicContentURL(String featureKey, String path) {
        return "content/" + featureKey + "/" + path;
    }
}
