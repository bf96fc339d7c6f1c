// Stand-in for the host product's download handling, as a script command:
// `download <key>[,name=value...]` asks the feature for the DownloadableItem and prints the file it sends.
package com.wellalin.traffic.actions.pau;

import bias.jsp.BIASServletRequestWrapper;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.download.DownloadableItem;

public class DownloadCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "download";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        String key = command.getParam(0);
        var extension = getService().getFeatures().downloads.get(key);
        DownloadableItem item = extension == null ? null : extension.getDownload(key);
        if (item == null) throw new Exception("no download " + key);
        BIASServletRequestWrapper request = ActionCommand.request(command);
        java.io.File file = item.download(request, getService().newProgressMeter(key, request.getUser()));
        return file == null ? "no file" : file.getPath();
    }
}
