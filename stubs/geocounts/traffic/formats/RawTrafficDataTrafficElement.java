// Stand-in for the host product's RawTrafficDataTrafficElement: only the members this project calls.
package geocounts.traffic.formats;

/** A record of traffic on one channel at one time: a vehicle or a tally. */
public abstract class RawTrafficDataTrafficElement implements TimedObject {
    public int channelID;
    public long time;

    @Override
    public long getTime() { return time; }
}
