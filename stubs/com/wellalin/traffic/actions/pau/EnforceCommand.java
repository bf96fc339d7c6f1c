// Stand-in for the host product's enforce script command: a thin call through EnforcementOfficer.
// `enforce <class>,<station client id>`: classifies each of the station's vehicles and prints
// each failed classification; returns the number of vehicles with one or more.
package com.wellalin.traffic.actions.pau;

import com.deus.wim.enforcement.EnforcementClassification;
import com.deus.wim.enforcement.EnforcementOfficer;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;

public class EnforceCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "enforce";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        EnforcementOfficer officer = (EnforcementOfficer) Class.forName(command.getParam(0)).getDeclaredConstructor().newInstance();
        var site = getService().getPs().getPsSite().getStationByClientId(command.getParam(1));
        if (site == null) throw new Exception("no station " + command.getParam(1));
        var time = TimeUtils.simpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int failed = 0;
        for (LoggingPosition lp : site.getLoggingPositions())
            for (Vehicle v : getService().getPs().getPsVehicle().getVehicles(lp.getId(), Long.MIN_VALUE, Long.MAX_VALUE)) {
                officer.clearClassifications(v);
                officer.ClassifyVehicle(v);
                boolean any = false;
                for (Object o : v.getClassificationList())
                    if (o instanceof EnforcementClassification c && !c.isPassed()) {
                        out.println(officer.getSchemeName() + " " + time.format(v.getDate()) + " ch" + lp.getChannel() + " " + c.getName());
                        any = true;
                    }
                if (any) failed++;
            }
        return failed + " vehicles failed";
    }
}
