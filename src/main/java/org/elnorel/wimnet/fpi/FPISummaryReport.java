/*
 * Writes one CSV row per print call that summarises an FPIStatistic for a vehicle class, sending
 * output to a named file or to a stream the caller supplies. Either open must run before print or
 * println, and close shuts the writer and, when a file was opened, its stream.
 */
package org.elnorel.wimnet.fpi;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/** Export information from FPIStatistic to a report format. */
public class FPISummaryReport extends FPIReportBase {

    private FileOutputStream fos;

    private PrintWriter pw;

    public void open(String fileName) throws Exception
    {
        fos = new FileOutputStream(fileName);
        pw = new PrintWriter(fos);
    }

    public void open(OutputStream out) throws Exception
    {
        pw = new PrintWriter(out);
    }

    public void close() throws Exception
    {
        try { pw.close(); } catch (Exception ignored) {}
        // After open(OutputStream) fos is null, so this call throws and the exception is
        // swallowed.
        try { fos.close(); } catch (Exception ignored) {}
    }

    public void print(int vehClass, FPIStatistic data) throws Exception
    {
        print(vehClass, pw);
        print(data.totalVehicles, pw);
        print(data.overSpeedLimitFraction(), pw);
        print(data.averageSpeed(), pw);
        print(data.fractionNotExceedingTareLimit(), pw);
        print(data.freightEfficiency(), pw);
        print(data.averageGVM(), pw);
        print(data.sumOfGVM, pw);

        // Eight zero placeholder columns
        print(0, pw);
        print(0, pw);
        print(0, pw);
        print(0, pw);
        print(0, pw);
        print(0, pw);
        print(0, pw);
        print(0, pw);

        // ESA lands in column 17, after the eight zero columns.
        print(data.sumOfESA, pw);
        pw.println();
        // Flushing each row makes it reach the output before close is called.
        pw.flush();
    }

    protected void println() throws Exception
    {
        pw.println();
        pw.flush();
    }
}
