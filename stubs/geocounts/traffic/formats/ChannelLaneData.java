// Stand-in for the host product's ChannelLaneData: only the members this project calls.
package geocounts.traffic.formats;

import java.util.HashMap;
import java.util.Map;

/** A lane number; one instance per code, so lanes compare with ==. */
public final class ChannelLaneData {
    private static final Map<Integer, ChannelLaneData> LANES = new HashMap<>();

    public static final ChannelLaneData undefined = fromCode(0);

    private final int code;

    private ChannelLaneData(int code) { this.code = code; }

    public int getCode() { return code; }

    public static synchronized ChannelLaneData fromCode(int code) {
        return LANES.computeIfAbsent(code, ChannelLaneData::new);
    }
}
