// Stand-in for the host product's HTMLTableInfo: only the members this project calls.
package com.wellalin.traffic.tagext.laf;

import com.wellalin.htmlutils.HTMLTable;

/** A table to show or export; ExcelPOIWriter.addSheet writes its cells into a sheet. */
public class HTMLTableInfo {
    public HTMLTable table;
}
