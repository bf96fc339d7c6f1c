// Stand-in for the host product's writestations script command: a thin call through SiteWriter.
// `writestations <writer class>,<file>` writes every stored station and shows the file.
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.SiteWriter;
import java.io.File;
import java.nio.file.Files;

public class WriteStationsCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "writestations";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        SiteWriter writer = (SiteWriter) getService().createStationCodec(command.getParam(0), false);
        File file = new File(command.getParam(1));
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        writer.write(file, getService().getPs().getPsSite().getStations(), null, env.getUser());
        for (String line : Files.readAllLines(file.toPath())) out.println("  " + line);
        return writer.getId() + " wrote " + file;
    }
}
