// Stand-in for the host product's RawTrafficData: only the members this project calls.
package geocounts.traffic.formats;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** The content of a GeoCounts file: its header, vehicle observations and tallies. */
public class RawTrafficData {
    private static final Comparator<RawTrafficDataTrafficElement> BY_TIME =
        Comparator.comparingLong(RawTrafficDataTrafficElement::getTime).thenComparingInt(e -> e.channelID);

    public final RawTrafficDataHeader header = new RawTrafficDataHeader();
    private final List<VehicleRec> observations = new ArrayList<>();
    private final List<VehicleTallyRec> tallies = new ArrayList<>();

    public void addObservation(VehicleRec v) { observations.add(v); }

    public void addTally(VehicleTallyRec t) { tallies.add(t); }

    public void clearObservations() { observations.clear(); }

    public int numberOfObservations() { return observations.size(); }

    public int numberOfTallies() { return tallies.size(); }

    /** Sorts by time, then channel. */
    public void sortObservations() { observations.sort(BY_TIME); }

    public void sortTallies() { tallies.sort(BY_TIME); }

    /** The first and last observations held (in time order once sorted); nulls when none. */
    public ObservationRec[] getFirstAndLastObservation() {
        if (observations.isEmpty()) return new ObservationRec[2];
        return new ObservationRec[] {observations.get(0), observations.get(observations.size() - 1)};
    }

    /** Gives each observation that the filter (null: all) passes to the action, in order. */
    public void observations(Predicate<? super VehicleRec> filter, Consumer<? super VehicleRec> action) {
        for (VehicleRec v : observations)
            if (filter == null || filter.test(v)) action.accept(v);
    }

    /** The tallies of one channel, in order. */
    public List<VehicleTallyRec> tallies(int channelID) {
        List<VehicleTallyRec> result = new ArrayList<>();
        for (VehicleTallyRec t : tallies)
            if (t.channelID == channelID) result.add(t);
        return result;
    }

    /** Every tally, in order. */
    public List<VehicleTallyRec> tallies() { return tallies; }

    /**
     * Sets the station's range (S.SR) from the first tally's start to the last tally's start,
     * or to its end when includeLastPeriod. Without tallies the range stays as it is.
     */
    public void setStationStartStopFromTallies(boolean includeLastPeriod) {
        if (tallies.isEmpty()) return;
        long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
        for (VehicleTallyRec t : tallies) {
            first = Math.min(first, t.getTime());
            last = Math.max(last, t.getTime());
        }
        header.S.SR.set(first, includeLastPeriod ? last + header.T.TD.minutes * 60000L : last);
    }
}
