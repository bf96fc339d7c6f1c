// Stand-in for the host product's StatusIcons: only the members this project calls.
package com.wellalin.traffic.tagext.laf;

import com.wellalin.htmlutils.HTMLTable;

public class StatusIcons {

    /** Gives the table the standard list look; alternateRows adds the class that shades every other row. */
    public static void applyTableStyling(HTMLTable table, boolean alternateRows) {
        table.setStyleClass(alternateRows ? "tablelist striped" : "tablelist");
    }
}
