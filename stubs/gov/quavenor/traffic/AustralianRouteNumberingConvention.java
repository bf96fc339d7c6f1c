// Stand-in for the host product's AustralianRouteNumberingConvention: only the members this project calls.
package gov.quavenor.traffic;

import com.wellalin.traffic.common.RoadSystemCode;
import java.util.List;

/** The alphanumeric route letters a state signs its routes with. */
public class AustralianRouteNumberingConvention {

    private final AUSStates state;

    public AustralianRouteNumberingConvention(AUSStates state) { this.state = state; }

    public AUSStates getState() { return state; }

    /** M, A, B and C routes, from motorways down. */
    public List<RoadSystemCode> getRouteCodes() {
        return List.of(new RoadSystemCode("M", "Motorway or freeway"), new RoadSystemCode("A", "National or state highway"),
            new RoadSystemCode("B", "Main road"), new RoadSystemCode("C", "Collector or tourist road"));
    }
}
