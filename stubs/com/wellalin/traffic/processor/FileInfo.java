// Stand-in for the host product's FileInfo: only the members this project calls.
package com.wellalin.traffic.processor;

import java.io.File;

/** A data file waiting to be processed. */
public class FileInfo {

    private final File address;

    public FileInfo(File address) { this.address = address; }

    public File getAddress() { return address; }
}
