// Stand-in for the host product's ConvertWriter: only the members this project calls.
package com.wellalin.traffic.tagext;

import java.io.PrintWriter;
import java.io.Writer;

public class ConvertWriter {

    /** The writer itself when it is a PrintWriter, else a PrintWriter over it. */
    public static PrintWriter toPW(Writer writer) {
        return writer instanceof PrintWriter ? (PrintWriter) writer : new PrintWriter(writer);
    }
}
