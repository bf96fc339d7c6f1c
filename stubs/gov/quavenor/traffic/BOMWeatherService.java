// Stand-in for the host product's BOMWeatherService: only the members this project calls.
// The weather service holds its state only; it fetches nothing.
package gov.quavenor.traffic;

public abstract class BOMWeatherService {

    protected abstract AUSStates getState();

    @Override
    public String toString() { return getClass().getName() + " (state " + getState() + ")"; }
}
