// Stand-in for the host product's CSS_Constants: only the members this project calls.
package com.wellalin.htmlutils;

/** CSS values, as written into style attributes. */
public class CSS_Constants {
    public static final String left = "left";
    public static final String right = "right";
}
