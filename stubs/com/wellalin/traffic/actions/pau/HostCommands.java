// Stand-in for the host product's own script commands: only those that reach this project's
// jobs, each a thin call through the supertype the host uses.
package com.wellalin.traffic.actions.pau;

import com.wellalin.traffic.Configuration;
import com.wellalin.traffic.TrafficServerLicense;
import com.wellalin.traffic.actions.PAUCommandFactory;
import java.util.ArrayList;
import java.util.List;

public class HostCommands implements PAUCommandFactory {

    public String getId() { return "host"; }

    public String getDescription() { return "Host commands"; }

    public void init(Configuration conf, TrafficServerLicense license) {}

    public List<String> getClassnames() {
        List<String> result = new ArrayList<>();
        result.add(ActionCommand.class.getName());
        result.add(DownloadCommand.class.getName());
        result.add(ConvertCommand.class.getName());
        result.add(AddStationsCommand.class.getName()); result.add(WriteStationsCommand.class.getName()); result.add(AddDataCommand.class.getName()); result.add(AddSurveyCommand.class.getName()); result.add(IdentifySurveyCommand.class.getName());
        result.add(ReportCommand.class.getName());
        result.add(EnforceCommand.class.getName());
        result.add(CalibrateCommand.class.getName());
        result.add(ExportCommand.class.getName());
        result.add(AddSiteGroupCommand.class.getName()); result.add(AddTimeFilterCommand.class.getName()); result.add(WidgetCommand.class.getName());
        result.add(AddProcessCommand.class.getName()); result.add(RunProcessCommand.class.getName());
        return result;
    }
}
