/*
 * Checks that TIS_ChannelBuilder makes one channel for each direction and lane pair and gives back
 * the same channel when a pair repeats. It also checks the direction, lane and leg it records on
 * the header.
 */
package gov.elnorel.traffic.tis;

import static org.junit.jupiter.api.Assertions.*;

import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.RawTrafficDataHeader;
import gov.elnorel.tis.TIS_PV_Rec;
import org.junit.jupiter.api.Test;

class TIS_ChannelBuilderTest {

    /**
     * A PV record with only direction, lane and leg set, which is all the builder reads here.
     */
    static TIS_PV_Rec pv(char direction, int lane, int leg) {
        TIS_PV_Rec r = new TIS_PV_Rec();
        r.DIRECTION = direction;
        r.LANE = lane;
        r.LOC_LEG = leg;
        return r;
    }

    @Test
    void oneChannelForEachDirectionAndLane() {
        RawTrafficDataHeader h = new RawTrafficDataHeader();
        TIS_ChannelBuilder b = new TIS_ChannelBuilder(h);
        ChannelData n1 = b.get(pv('N', 1, 2));
        ChannelData n2 = b.get(pv('N', 2, 2));
        ChannelData w1 = b.get(pv('W', 1, 5));
        // A repeated pair returns the existing channel, so only 3 channels are made.
        assertSame(n1, b.get(pv('N', 1, 2)));
        assertEquals(3, h.S.getNumberOfChannels());
        // Channel IDs follow creation order, so N lane 2, made second, is channel 2.
        assertEquals(2, n2.getChannelID());
        assertEquals(ChannelDirEnum.n, n2.to1.getDir());
        // from is the opposite of the travel direction: N comes from s and W comes from e.
        assertEquals(ChannelDirEnum.s, n2.from.getDir());
        assertEquals(2, n2.to1.lane.getCode());
        assertEquals(ChannelDirEnum.e, w1.from.getDir());
        // The label is still 5, the W channel's leg, after the later lookup with leg 2 reused an
        // existing channel.
        assertEquals("5", h.S.SL.asMap().get("dw.pathlrs"));
        // A direction letter outside the known ones is rejected.
        assertThrows(IllegalArgumentException.class, () -> b.get(pv('?', 1, 2)));
    }
}
