// Stand-in for the host product's Compute24Hours: only the members this project calls.
package geocounts.traffic.formats.operators;

import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataStation;
import geocounts.traffic.formats.TallyRecordsDef;
import geocounts.traffic.formats.TimedObject;
import geocounts.traffic.formats.UnitsUsed;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.VehicleTallyRec;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/** Splits data by day: each day's structure (made by the builder) gets that day's tallies and vehicles. */
public class Compute24Hours {

    /** Makes the structure of a day, and says which indexes (e.g. directions) a station's days count by. */
    public interface DailyStructureBuilder {
        DailyStructure create(long dayStart, TallyRecordsDef Traw, RawTrafficDataStation S);

        Set<Integer> getIndexes(RawTrafficDataStation S);
    }

    /** Which values a day counts: in the stand-in every vehicle and tally counts as motorized. */
    public static class IncludedValue_DefaultMotorized {
    }

    /** The 24 hourly values of one day, by index. */
    public abstract static class DailyStructure implements TimedObject {
        private final long dayStart;
        protected final RawTrafficDataStation S;
        protected final IncludedValue_DefaultMotorized included;

        public DailyStructure(long dayStart, RawTrafficDataStation S, IncludedValue_DefaultMotorized included) {
            this.dayStart = dayStart;
            this.S = S;
            this.included = included;
        }

        /** The start of the day. */
        @Override
        public long getTime() { return dayStart; }

        public abstract void add(VehicleTallyRec rec, UnitsUsed units);

        public abstract void add(VehicleRec rec, UnitsUsed units);

        public abstract Integer[] get24Hours(int indexID);

        public abstract List<Integer> getIndexIDs();
    }

    private final DailyStructureBuilder builder;
    private final TreeMap<Long, DailyStructure> days = new TreeMap<>();

    public Compute24Hours(DailyStructureBuilder builder) { this.builder = builder; }

    /** Gives each tally, then each vehicle, to the structure of its day, made when first needed. */
    public void operate(RawTrafficData data) {
        UnitsUsed units = data.header.F.FU;
        for (VehicleTallyRec t : data.tallies()) day(t.getTime(), data).add(t, units);
        data.observations(null, v -> day(v.getTime(), data).add(v, units));
    }

    private DailyStructure day(long time, RawTrafficData data) {
        long start = RawFmtUtils.trimDay(time).getTimeInMillis();
        return days.computeIfAbsent(start, s -> builder.create(s, data.header.T, data.header.S));
    }

    /** Every day that had data, in time order. */
    public List<DailyStructure> allDays() { return new ArrayList<>(days.values()); }
}
