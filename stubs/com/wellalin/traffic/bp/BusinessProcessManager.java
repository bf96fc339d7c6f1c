// Stand-in for the host product's business process manager (WimnetServiceImpl.getBPM): only the
// members this project calls; the definitions live in memory for one run of the host stand-in.
package com.wellalin.traffic.bp;

import java.util.LinkedHashMap;
import java.util.Map;

public class BusinessProcessManager {

    private final Map<String, BusinessProcessDefinition> definitions = new LinkedHashMap<>();

    public void addProcessDefinition(String id, BusinessProcessDefinition definition) { definitions.put(id, definition); }

    /** The definition of that id; throws when there is none. */
    public BusinessProcessDefinition getProcessDefinition(String id) throws Exception {
        BusinessProcessDefinition d = definitions.get(id);
        if (d == null) throw new Exception("No business process " + id);
        return d;
    }
}
