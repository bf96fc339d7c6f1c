// Stand-in for the host product's AUSStates: only the members this project calls.
package gov.quavenor.traffic;

/** The Australian states and territories. */
public enum AUSStates {
    nsw, vic, qld, sa, wa, tas, nt, act;

    public String getId() { return name(); }
}
