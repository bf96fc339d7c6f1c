// Stand-in for the host product's ObservationRec: only the members this project calls.
package geocounts.traffic.formats;

/** An observation (one vehicle) seen on a channel. */
public abstract class ObservationRec extends RawTrafficDataTrafficElement {
}
