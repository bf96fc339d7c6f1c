// Stand-in for the host product's HTMLTableStyle: only the members this project calls.
package com.wellalin.htmlutils;

import java.util.LinkedHashMap;
import java.util.Map;

/** CSS declarations for a cell or a style rule, in the groups the callers set them by. */
public class HTMLTableStyle {

    public final General generalStyle = new General();
    public final Text textStyle = new Text();
    public final Font fontStyle = new Font();
    public final Box boxStyle = new Box();
    public final Background backgroundStyle = new Background();

    /** Declarations written as "name: value; " in the order first set. */
    public static class Declarations {
        final Map<String, String> values = new LinkedHashMap<>();

        String toCSS() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : values.entrySet())
                sb.append(e.getKey()).append(": ").append(e.getValue()).append("; ");
            return sb.toString();
        }
    }

    public static class General extends Declarations {
        public void setCursor(String cursor) { values.put("cursor", cursor); }
    }

    public static class Text extends Declarations {
        public void setTextAlign(String align) { values.put("text-align", align); }
        public void noWrap() { values.put("white-space", "nowrap"); }
    }

    public static class Font extends Declarations {
        public void setFontFamily(String family) { values.put("font-family", family); }
        public void setFontSizePx(int px) { values.put("font-size", px + "px"); }
        public void setBold() { values.put("font-weight", "bold"); }
    }

    public static class Border extends Declarations {
        public void setAll(int widthPx, String style, String color) {
            values.put("border", widthPx + "px " + style + " " + color);
        }
    }

    public static class Box extends Declarations {
        public final Border borderStyle = new Border();
        public void setMargin(int px) { values.put("margin", px + "px"); }
        public void setPadding(int px) { values.put("padding", px + "px"); }

        @Override
        String toCSS() { return borderStyle.toCSS() + super.toCSS(); }
    }

    public static class Background extends Declarations {
        public void setBackgroundColor(String color) { values.put("background-color", color); }
    }

    String toCSS() {
        return generalStyle.toCSS() + textStyle.toCSS() + fontStyle.toCSS() + boxStyle.toCSS() + backgroundStyle.toCSS();
    }
}
