// Stand-in for the host product's VehicleConsumer: only the members this project calls.
package com.wellalin.traffic.filters;

import com.wellalin.traffic.common.TrafficMonitoringStation;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * A filter that writes to a text output: a PrintWriter it is given, or a file it opens in init.
 * beforeOpen runs once the output and the station are set; beforeClose runs before it is closed.
 */
public class VehicleConsumer extends VehicleFilter {

    private PrintWriter out;
    private File address;
    private boolean append;

    public VehicleConsumer() {}

    /** dataTypes: the kinds of record the consumer takes (1 vehicles); append: add to an existing file. */
    public VehicleConsumer(int dataTypes, boolean append) { this.append = append; }

    public void setAddress(PrintWriter pw) { this.out = pw; }

    public void setAddress(File f) { this.address = f; }

    public void setAppend(boolean append) { this.append = append; }

    private int locId;

    /** The logging position whose vehicles this consumer writes. */
    public void setLocId(int locId) { this.locId = locId; }

    public int getLocId() { return locId; }

    private Properties processProperties = new Properties();

    /** The path of the file this consumer writes. */
    public String getFileAddress() { return address.getPath(); }

    /** The properties of the process the consumer writes for. */
    public Properties getProcessProperties2() { return processProperties; }

    public void init(TrafficMonitoringStation site, Properties processProperties) throws Exception {
        this.processProperties = processProperties;
        init(site);
    }

    @Override
    public void init(TrafficMonitoringStation site) throws Exception {
        super.init(site);
        if (address != null) out = new PrintWriter(new FileWriter(address, append));
        beforeOpen();
    }

    protected void beforeOpen() throws Exception {}

    protected void beforeClose() throws Exception {}

    /** Throws nothing checked (callers close it in a doClose that declares nothing): a failure comes as UncheckedIOException. */
    @Override
    public void close() {
        try {
            beforeClose();
            super.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new java.io.UncheckedIOException(e instanceof IOException io ? io : new IOException(e));
        }
        if (address != null) out.close();
        else out.flush();
    }

    public void print(String s) { out.print(s); }

    public void print(double d) { out.print(d); }

    public void print(int i) { out.print(i); }

    public void print(char c) { out.print(c); }

    public void println() { out.print("\r\n"); }

    public void println(String s) { out.print(s); out.print("\r\n"); }
}
