// Stand-in for the host product's ScreensAndActionsExtension: only the members this project calls.
package com.wellalin.traffic;

import com.wellalin.traffic.actions.PAUCommandFactory;
import com.wellalin.traffic.actions.WIMNetAction;
import com.wellalin.traffic.actions.download.DownloadableItem;
import com.wellalin.traffic.actions.upload.UploadableItem;
import java.util.List;
import java.util.Map;

/** What a feature adds to the web server: actions, downloads, uploads, menus, script commands. */
public abstract class ScreensAndActionsExtension {

    public abstract void init(Configuration conf) throws Exception;

    public abstract Map<Integer, String> getCoreLanguageOverrides();

    public abstract List<WIMNetAction> createActions();

    public abstract PAUCommandFactory getPAUCommands();

    public abstract ApplicationFeatureMenuSystem getMenus();

    public abstract List<ApplicationFeature.ProgramOptionItem> getProgramOptions();

    public abstract List<String> getDownloadKeys();

    public abstract DownloadableItem getDownload(String downloadKey);

    public abstract List<String> getUploadKeys();

    public abstract UploadableItem getUpload(String uploadKey);
}
