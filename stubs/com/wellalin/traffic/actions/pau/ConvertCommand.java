// Stand-in for the host product's file conversion, as a script command: `convert <file>,<outdir>`
// offers the file to each file converter the host knows and runs the first that can convert it.
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.WimnetProgressMeter;
import geocounts.GeoCountsRawFileConverter;
import geocounts.SimpleContinuePredicate;
import java.io.File;

public class ConvertCommand extends WellalinSystemCommand {

    /** The converters the host offers a file to, in this order. */
    static final String[] CONVERTERS = {"ElnoRelAzureExportWIMConverter", "ElnoRelINDConverter", "ElnoRelMCConverter",
        "TypicalDailyTrafficVolumeProfileConverter", "VD20SVOConverter", "WimnetCSVConverter"};

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "convert";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        File input = new File(command.getParam(0));
        for (String name : CONVERTERS) {
            GeoCountsRawFileConverter c = (GeoCountsRawFileConverter) Class.forName("com.wellalin.geocounts.fileconverters." + name)
                .getDeclaredConstructor().newInstance();
            if (c.canConvert(input)) return name + " wrote " + c.convert(input, new File(command.getParam(1)), null, new SimpleContinuePredicate());
        }
        throw new Exception("no converter for " + input);
    }
}
