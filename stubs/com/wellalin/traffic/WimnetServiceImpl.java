// Stand-in for the host product's WimnetServiceImpl: only the members this project calls,
// and a main that does the host's part: it reads its settings, registers the script commands
// and runs a script, one command a line: `command param,param,...`.
package com.wellalin.traffic;

import com.vaultagemedia.apputils.CopyUtils;
import com.wellalin.traffic.actions.PAUCommandFactory;
import com.wellalin.traffic.actions.pau.HostCommands;
import com.wellalin.traffic.actions.pau.MonitorDisplay;
import com.wellalin.traffic.actions.pau.PAUCommandStructure;
import com.wellalin.traffic.actions.pau.ScriptExecutionEnvironment;
import com.wellalin.traffic.actions.pau.WellalinSystemCommand;
import com.wellalin.traffic.ps.PsManager;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WimnetServiceImpl {

    private final Configuration configuration;
    private final TrafficServerLicense license;
    private final Map<String, WellalinSystemCommand> commands = new LinkedHashMap<>();
    private final PsManager ps = new PsManager();

    public WimnetServiceImpl(Configuration configuration) {
        this.configuration = configuration;
        this.license = new TrafficServerLicense(configuration.get("licence.companyid", ""));
        WimnetWebHelper.service = this;
    }

    public Configuration getConfiguration() { return configuration; }

    public TrafficServerLicense getLicense() { return license; }

    public PsManager getPs() { return ps; }

    public WimnetProgressMeter newProgressMeter(String name, Object user) { return new WimnetProgressMeter(name); }

    /** Creates each command the factory names and makes it reachable from scripts. */
    public void registerPAUFactory(PAUCommandFactory factory) throws Exception {
        factory.init(configuration, license);
        for (String name : factory.getClassnames()) {
            WellalinSystemCommand cmd = (WellalinSystemCommand) Class.forName(name).getDeclaredConstructor().newInstance();
            cmd.setUp(factory, this);
            commands.put(cmd.getCommand(), cmd);
        }
    }

    /** Runs each line; a failing command is reported and the script goes on. Returns the failures. */
    public int runScript(File script, MonitorDisplay out) throws Exception {
        ScriptExecutionEnvironment env = new ScriptExecutionEnvironment(configuration.getTempDir());
        int failures = 0;
        for (String line : CopyUtils.loadStrings(script)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            List<String> params = space < 0 ? List.of() : Arrays.asList(line.substring(space + 1).trim().split(",", -1));
            out.println("> " + line);
            try {
                WellalinSystemCommand cmd = commands.get(name);
                if (cmd == null) throw new Exception("unknown command " + name);
                cmd.perform(new PAUCommandStructure(name, params, env), out);
            } catch (Exception e) {
                failures++;
                out.println("error: " + e);
            }
        }
        return failures;
    }

    public static void main(String[] args) throws Exception {
        WimnetServiceImpl service = new WimnetServiceImpl(new Configuration(CopyUtils.loadProperties(new File(args[0]))));
        service.registerPAUFactory(new HostCommands());
        System.exit(service.runScript(new File(args[1]), new MonitorDisplay(System.out)) == 0 ? 0 : 1);
    }
}
