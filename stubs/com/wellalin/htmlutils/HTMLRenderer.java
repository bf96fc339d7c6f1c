// Stand-in for the host product's HTMLRenderer: only the members this project calls.
package com.wellalin.htmlutils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;

/** Writes HTML objects (tables, style tags, links...) as plain HTML. */
public class HTMLRenderer {

    /** Writes the table alone, for a page the caller writes around it. */
    public static void render(PrintWriter pw, HTMLTable table) {
        pw.println(table);
    }

    /** Writes a whole UTF-8 page holding the table. */
    public static void render(File file, HTMLTable table) throws IOException {
        render(file, Collections.singletonList(table));
    }

    /** Writes a whole UTF-8 page holding the objects in order. */
    public static void render(File file, List<?> objects) throws IOException {
        try (PrintWriter pw = new PrintWriter(file, "UTF-8")) {
            pw.println("<!doctype html><html><head><meta charset=\"utf-8\" /></head><body>");
            for (Object o : objects)
                pw.println(o);
            pw.println("</body></html>");
        }
    }

    /** Text with the HTML special characters escaped. */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** " name=\"value\"", or "" when value is null. */
    static String attr(String name, String value) {
        return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
    }
}
