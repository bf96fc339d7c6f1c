// Stand-in for the host product's HTMLInput: only the members this project calls.
package com.wellalin.htmlutils;

public class HTMLInput {

    private final String type;
    private final String value;
    private final String onClick;

    private HTMLInput(String type, String value, String onClick) {
        this.type = type;
        this.value = value;
        this.onClick = onClick;
    }

    /** A push button labelled label that runs the script onClick. */
    public static HTMLInput newButton(String label, String onClick) {
        return new HTMLInput("button", label, onClick);
    }

    @Override
    public String toString() {
        return "<input" + HTMLRenderer.attr("type", type) + HTMLRenderer.attr("value", value)
                + HTMLRenderer.attr("onclick", onClick) + " />";
    }
}
