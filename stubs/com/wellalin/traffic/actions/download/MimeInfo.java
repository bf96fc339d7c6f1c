// Stand-in for the host product's MimeInfo: only the members this project calls.
package com.wellalin.traffic.actions.download;

/** A file type: its MIME type and the extension its files take. */
public class MimeInfo {

    public static final MimeInfo MIME_CSV = new MimeInfo("text/csv", "csv");
    public static final MimeInfo MIME_XLS = new MimeInfo("application/vnd.ms-excel", "xls");
    public static final MimeInfo MIME_ZIP = new MimeInfo("application/zip", "zip");

    private final String type;
    private final String extension;

    public MimeInfo(String type, String extension) {
        this.type = type;
        this.extension = extension;
    }

    public String getType() { return type; }

    public String getExtension() { return extension; }
}
