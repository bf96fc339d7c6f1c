// Stand-in for the host product's DownloadableItem: only the members this project calls.
package com.wellalin.traffic.actions.download;

import bias.jsp.BIASServletRequestWrapper;
import bias.security.User;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.WimnetWebHelper;
import java.io.File;

/** A file the web server sends for a download key: getInfo names it, getFile makes or finds it. */
public abstract class DownloadableItem {

    private String id;
    private BIASServletRequestWrapper request;

    public void setId(String id) { this.id = id; }

    public String getId() { return id; }

    public BIASServletRequestWrapper getRequest() { return request; }

    public WimnetServiceImpl getService() { return WimnetWebHelper.getWimnetService(); }

    protected abstract DownloadableItemInfo getInfo() throws Exception;

    protected abstract File getFile(DownloadableItemInfo info, WimnetProgressMeter meter) throws Exception;

    /** The user's own folder for this download under the report cache. */
    public File createTempDir(DownloadableItemInfo info, User user) {
        File dir = new File(new File(getService().getConfiguration().getReportCacheDir(), user.getName()), info.getFilenameNoExt());
        dir.mkdirs();
        return dir;
    }

    /** What the web server does with a request: refuses it without a user when one is needed. */
    public File download(BIASServletRequestWrapper request, WimnetProgressMeter meter) throws Exception {
        this.request = request;
        DownloadableItemInfo info = getInfo();
        if (info.requiresUser() && request.getUser() == null) throw new Exception("Sign in to download " + info.getFilename());
        return getFile(info, meter);
    }
}
