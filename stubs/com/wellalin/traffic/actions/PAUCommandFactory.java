// Stand-in for the host product's PAUCommandFactory: only the members this project calls.
package com.wellalin.traffic.actions;

import com.wellalin.traffic.Configuration;
import com.wellalin.traffic.TrafficServerLicense;
import java.util.List;

/** A set of script (PAU) commands, each a WellalinSystemCommand class named in getClassnames. */
public interface PAUCommandFactory {

    String getId();

    String getDescription();

    void init(Configuration conf, TrafficServerLicense license) throws Exception;

    List<String> getClassnames();
}
