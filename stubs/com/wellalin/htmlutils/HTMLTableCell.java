// Stand-in for the host product's HTMLTableCell: only the members this project calls.
package com.wellalin.htmlutils;

/** A cell holding any value: text is escaped, links, images and inputs are written as HTML. */
public class HTMLTableCell {

    private Object value;
    private String styleClass;
    private HTMLTableStyle style;
    /** Columns this cell spans; 0 when a cell to its left spans over it. */
    int colSpan = 1;

    public void setValue(Object value) {
        this.value = value;
    }

    /** The value as set, read by the Excel writer. */
    public Object getValue() {
        return value;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    /** This cell's own inline style, made on first use. */
    public HTMLTableStyle getCellStyle() {
        if (style == null)
            style = new HTMLTableStyle();
        return style;
    }

    String toHTML(String tag, String textAlign) {
        String css = (textAlign == null ? "" : "text-align: " + textAlign + "; ") + (style == null ? "" : style.toCSS());
        String text;
        if (value instanceof HTMLAnchor || value instanceof HTMLImage || value instanceof HTMLInput)
            text = value.toString();
        else
            text = value == null ? "" : HTMLRenderer.escape(value.toString());
        return "<" + tag + HTMLRenderer.attr("class", styleClass) + (css.isEmpty() ? "" : HTMLRenderer.attr("style", css.trim()))
                + (colSpan > 1 ? HTMLRenderer.attr("colspan", "" + colSpan) : "") + ">" + text + "</" + tag + ">";
    }
}
