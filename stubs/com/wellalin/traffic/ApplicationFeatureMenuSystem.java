// Stand-in for the host product's ApplicationFeatureMenuSystem: only the members this project calls.
package com.wellalin.traffic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The menu entries a feature adds at each menu position; labels come from its label series. */
public abstract class ApplicationFeatureMenuSystem {

    public enum ApplicationFeatureMenuType { main, stations, reports, submittals, admin }

    /** Entry labelIndex of the label series, leading to the page id. */
    public static class ApplicationFeatureMenu {
        public final int labelIndex;
        public final String id;
        public final boolean requiresUser;

        ApplicationFeatureMenu(int labelIndex, String id, boolean requiresUser) {
            this.labelIndex = labelIndex;
            this.id = id;
            this.requiresUser = requiresUser;
        }
    }

    public ApplicationFeatureMenu newMenu(int labelIndex, String id, boolean requiresUser) {
        return new ApplicationFeatureMenu(labelIndex, id, requiresUser);
    }

    public abstract void doGetStandardMenus(ApplicationFeatureMenuType pos, Collection<ApplicationFeatureMenu> result);

    public abstract int getLabelSeries();

    public abstract String[] getLabels(String language);

    /** The menus at a position. */
    public List<ApplicationFeatureMenu> getMenus(ApplicationFeatureMenuType pos) {
        List<ApplicationFeatureMenu> result = new ArrayList<>();
        doGetStandardMenus(pos, result);
        return result;
    }
}
