// Stand-in for the host product's DownloadableItemInfo: only the members this project calls.
package com.wellalin.traffic.actions.download;

/** The type and name of a file a download sends. */
public class DownloadableItemInfo {

    public final MimeInfo mime;
    private final String filenameNoExt;
    private boolean requiresUser = true;

    public DownloadableItemInfo(MimeInfo mime, String filenameNoExt, boolean cached) {
        this.mime = mime;
        this.filenameNoExt = filenameNoExt;
    }

    public DownloadableItemInfo(MimeInfo mime, String filenameNoExt, String title, boolean a, boolean b, boolean c) {
        this(mime, filenameNoExt, false);
    }

    public String getFilenameNoExt() { return filenameNoExt; }

    public String getFilename() { return filenameNoExt + "." + mime.getExtension(); }

    public boolean requiresUser() { return requiresUser; }

    public void setRequiresUser(boolean requiresUser) { this.requiresUser = requiresUser; }
}
