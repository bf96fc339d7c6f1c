// Stand-in for the host product's HTMLStyleTag: only the members this project calls.
package com.wellalin.htmlutils;

import java.util.ArrayList;
import java.util.List;

/** A style sheet: one rule per selector added. */
public class HTMLStyleTag {

    private final List<CSSFragment> items = new ArrayList<>();

    /** One rule; the declarations added are read when the tag is written. */
    public static class CSSFragment {
        private final String selector;
        private final List<HTMLTableStyle.Declarations> parts = new ArrayList<>();

        CSSFragment(String selector) {
            this.selector = selector;
        }

        public void add(HTMLTableStyle.Declarations part) {
            parts.add(part);
        }
    }

    public CSSFragment addItem(String selector) {
        CSSFragment item = new CSSFragment(selector);
        items.add(item);
        return item;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<style type=\"text/css\">\n");
        for (CSSFragment item : items) {
            sb.append(item.selector).append(" { ");
            for (HTMLTableStyle.Declarations part : item.parts)
                sb.append(part.toCSS());
            sb.append("}\n");
        }
        return sb.append("</style>").toString();
    }
}
