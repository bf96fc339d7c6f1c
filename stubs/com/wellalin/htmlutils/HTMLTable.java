// Stand-in for the host product's HTMLTable: only the members this project calls.
package com.wellalin.htmlutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A table of header, body and footer rows; toString gives its HTML. */
public class HTMLTable {

    private final int columns;
    private final List<HTMLTableRow> headerRows = new ArrayList<>();
    private final List<HTMLTableRow> bodyRows = new ArrayList<>();
    private final List<HTMLTableRow> footerRows = new ArrayList<>();
    private final Map<Integer, String> columnAlign = new HashMap<>();
    private String id;
    private String styleClass;
    private String caption;

    /** One header row holding these labels (a null label gives an empty heading). */
    public HTMLTable(String... headers) {
        this(1, 0, 0, headers.length);
        headerRows.get(0).setCellValues(headers);
    }

    public HTMLTable(int bodyRows, int columns) {
        this(0, bodyRows, 0, columns);
    }

    public HTMLTable(int headerRows, int bodyRows, int columns) {
        this(headerRows, bodyRows, 0, columns);
    }

    public HTMLTable(int headerRows, int bodyRows, int footerRows, int columns) {
        this.columns = columns;
        for (int i = 0; i < headerRows; i++)
            this.headerRows.add(new HTMLTableRow(columns, true));
        for (int i = 0; i < bodyRows; i++)
            addBodyRow();
        for (int i = 0; i < footerRows; i++)
            this.footerRows.add(new HTMLTableRow(columns, false));
    }

    /** Settings that apply to every cell of one column. */
    public class ColumnOperations {
        private final int col;

        ColumnOperations(int col) {
            this.col = col;
        }

        public void setTextAlign(String align) {
            columnAlign.put(col, align);
        }
    }

    public HTMLTableRow addBodyRow() {
        HTMLTableRow row = new HTMLTableRow(columns, false);
        bodyRows.add(row);
        return row;
    }

    public HTMLTableRow getBodyRow(int i) {
        return bodyRows.get(i);
    }

    public HTMLTableRow getHeaderRow(int i) {
        return headerRows.get(i);
    }

    public int numberOfBodyRows() {
        return bodyRows.size();
    }

    public int numberOfHeaderRows() {
        return headerRows.size();
    }

    public ColumnOperations columnOperations(int col) {
        return new ColumnOperations(col);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<table").append(HTMLRenderer.attr("id", id))
                .append(HTMLRenderer.attr("class", styleClass)).append(">\n");
        if (caption != null)
            sb.append("<caption>").append(HTMLRenderer.escape(caption)).append("</caption>\n");
        section(sb, "thead", headerRows);
        section(sb, "tbody", bodyRows);
        section(sb, "tfoot", footerRows);
        return sb.append("</table>").toString();
    }

    private void section(StringBuilder sb, String tag, List<HTMLTableRow> rows) {
        if (rows.isEmpty())
            return;
        sb.append("<").append(tag).append(">\n");
        for (HTMLTableRow row : rows)
            sb.append(row.toHTML(columnAlign)).append("\n");
        sb.append("</").append(tag).append(">\n");
    }
}
