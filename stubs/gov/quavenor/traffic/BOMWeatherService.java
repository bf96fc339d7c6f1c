// Stand-in for the host product's BOMWeatherService: only the members this project calls.
// The weather service holds its state only; it fetches nothing.
package gov.quavenor.traffic;

public abstract class BOMWeatherService {

    protected abstract AUSStates getState();

    /** The state whose weather stations the service reads. */
    public AUSStates state() { return getState(); }
}
