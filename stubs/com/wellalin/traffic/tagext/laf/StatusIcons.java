// Stand-in for the host product's StatusIcons: only the members this project calls.
package com.wellalin.traffic.tagext.laf;

import com.wellalin.htmlutils.HTMLTable;

public class StatusIcons {

    /** A download icon; its tooltip is message titleMessageId (none for -1). */
    public static String getDownloadIcon(bias.security.User user, int titleMessageId) {
        String title = titleMessageId < 0 ? "" : " title=\"" + new WidgetOptions(user).getMessage(titleMessageId) + "\"";
        return "<img src=\"res/download.png\" alt=\"download\"" + title + " />";
    }

    /** Gives the table the standard list look; alternateRows adds the class that shades every other row. */
    public static void applyTableStyling(HTMLTable table, boolean alternateRows) {
        table.setStyleClass(alternateRows ? "tablelist striped" : "tablelist");
    }
}
