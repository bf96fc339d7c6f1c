// Stand-in for the host product's HTMLImage: only the members this project calls.
package com.wellalin.htmlutils;

public class HTMLImage {

    private final String src;
    private String title;
    private int height;

    public HTMLImage(String src) {
        this.src = src;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "<img" + HTMLRenderer.attr("src", src) + HTMLRenderer.attr("title", title)
                + HTMLRenderer.attr("alt", title) + (height > 0 ? HTMLRenderer.attr("height", "" + height) : "") + " />";
    }
}
