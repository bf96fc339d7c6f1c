// Stand-in for the host product's HTMLAnchor: only the members this project calls.
package com.wellalin.htmlutils;

/** A link. Its content is HTML (text or an icon) and is written as given. */
public class HTMLAnchor {

    private final String href;
    private final String content;
    private String styleClass;
    private String target;
    private String title;

    public HTMLAnchor(String href, String content) {
        this.href = href;
        this.content = content;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "<a" + HTMLRenderer.attr("href", href) + HTMLRenderer.attr("class", styleClass)
                + HTMLRenderer.attr("target", target) + HTMLRenderer.attr("title", title) + ">"
                + (content == null ? "" : content) + "</a>";
    }
}
