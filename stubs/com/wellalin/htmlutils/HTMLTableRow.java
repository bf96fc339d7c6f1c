// Stand-in for the host product's HTMLTableRow: only the members this project calls.
package com.wellalin.htmlutils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A table row; it starts with one cell per table column and grows when a later cell is asked for. */
public class HTMLTableRow {

    private final List<HTMLTableCell> cells = new ArrayList<>();
    private final boolean header;
    private String styleClass;

    HTMLTableRow(int columns, boolean header) {
        this.header = header;
        for (int c = 0; c < columns; c++)
            cells.add(new HTMLTableCell());
    }

    public HTMLTableCell getCell(int col) {
        while (cells.size() <= col)
            cells.add(new HTMLTableCell());
        return cells.get(col);
    }

    public int numberOfColumns() {
        return cells.size();
    }

    /** Value i goes into cell i. */
    public void setCellValues(Object[] values) {
        for (int i = 0; i < values.length; i++)
            getCell(i).setValue(values[i]);
    }

    /** One cell spanning the whole row shows value. */
    public void setColSpan(Object value) {
        setColSpan(0, numberOfColumns(), value);
    }

    /** The cell at col spans count columns and shows value; the cells it covers are not written. */
    public void setColSpan(int col, int count, Object value) {
        HTMLTableCell first = getCell(col);
        first.setValue(value);
        first.colSpan = count;
        for (int c = col + 1; c < col + count; c++)
            getCell(c).colSpan = 0;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    String toHTML(Map<Integer, String> columnAlign) {
        StringBuilder sb = new StringBuilder("<tr").append(HTMLRenderer.attr("class", styleClass)).append(">");
        for (int c = 0; c < cells.size(); c++)
            if (cells.get(c).colSpan > 0)
                sb.append(cells.get(c).toHTML(header ? "th" : "td", columnAlign.get(c)));
        return sb.append("</tr>").toString();
    }
}
