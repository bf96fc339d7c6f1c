package org.elnorel.wimnet.fpi;

import java.io.PrintWriter;

/** A lightweight base class that other
    classes in the fpi package can use to share code. */
public class FPIReportBase
{
    /** The delimiter used in the output file. */
    public char DELIM = ',';

    // These two functions of the same name write a number to a comma-separated
    // text file in a consistent format.  Other types of numbers need to be
    // up-cast to either int or double.

    /** Dumb print a comma-separated integer with trailing comma. */
    protected void print(int i, PrintWriter pw) throws Exception
    {
        // Every value ends with DELIM, so a row ends with a delimiter before its line break.
        pw.print(i);
        pw.print(DELIM);
    }

    /** Dumb print a comma-separated double with trailing comma. */
    protected void print(double d, PrintWriter pw) throws Exception
    {
        pw.print(d);
        pw.print(DELIM);
    }

}
