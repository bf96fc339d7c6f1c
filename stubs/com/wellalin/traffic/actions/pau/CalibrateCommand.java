// Stand-in for the host product's calibrate script command: a thin call through CRPGroupThresholdCalculator.
// `calibrate <class>,<file>`: runs the calculator over the file's calibration runs and prints the factors it sets.
package com.wellalin.traffic.actions.pau;

import com.deus.wim.culway.CRPGroupThresholdCalculator;
import com.deus.wim.culway.CulwayLocationLoadFactors;
import com.wellalin.traffic.WimnetProgressMeter;
import java.io.File;
import org.qmr.cal44.CRPFile;

public class CalibrateCommand extends WellalinSystemCommand {

    @Override
    protected void initInfo(WellalinSystemCommandInfo result) {
        result.command = "calibrate";
        result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
    }

    @Override
    protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay out,
        WimnetProgressMeter meter) throws Exception {
        CRPGroupThresholdCalculator calc = (CRPGroupThresholdCalculator) Class.forName(command.getParam(0)).getDeclaredConstructor().newInstance();
        CRPFile crp = new CRPFile(new File(command.getParam(1)));
        CulwayLocationLoadFactors factors = new CulwayLocationLoadFactors();
        calc.calculate(crp, factors, false);
        out.println(crp.getLoadFactors().toString());
        return crp.getCalibrationVehicles().size() + " test vehicles";
    }
}
