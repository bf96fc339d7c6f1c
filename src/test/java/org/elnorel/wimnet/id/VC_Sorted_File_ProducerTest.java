/*
 * Writes quarter-hour VC records of site 7 into a VC_Sorted_File day file by chaining addRec. It
 * then runs VC_Sorted_File_Producer on that file for a station with two logging positions. It
 * checks the hourly WimnetTally handed on for each channel: which position it belongs to, its
 * count, its class counts and its sub-period volumes.
 */
package org.elnorel.wimnet.id;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.LoggingPositionList;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.WimnetTally;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VC_Sorted_File_ProducerTest {

    /** A quarter-hour record of site 7: channel 0 gets class-1 count n, channel 1 one class-2 vehicle. */
    private static VC_Rec rec(long time, int n) {
        VC_Rec r = new VC_Rec();
        r.siteId = 7;
        r.numSecs = 900;
        r.numberOfLanes = 2;
        r.setTime(time);
        // Each channel owns 128 slots, so index 0 is channel 0's class-1 slot and index 128 + 1 is
        // channel 1's class-2 slot.
        r.numberOfElements = 256;
        r.values[0] = n;
        r.values[128 + 1] = 1;
        return r;
    }

    /** I1 (tmrt): hourly tallies of a day file written by addRec reach the channels' positions. */
    @Test
    void producesHourlyTalliesPerChannel(@TempDir Path db) throws Exception {
        long nine = TimeUtils.simpleDateFormat("yyyyMMdd HH:mm").parse("20240315 09:00").getTime();
        // The file lands under the database directory as 7/20240315.dat, the path the producer is
        // given below.
        VC_Sorted_File out = new VC_Sorted_File(db.toFile(), rec(nine, 1), true);
        // addRec returns the file to write the next record to, so the result is reassigned. The
        // loop adds records at 09:15, 09:30, 09:45 and 10:00 with counts 2 to 5.
        for (int q = 1; q < 5; q++) out = out.addRec(rec(nine + q * 900_000L, q + 1));
        // The file is closed before the producer reads it.
        out.close();

        TrafficMonitoringStation site = new TrafficMonitoringStation(0);
        LoggingPositionList lps = new LoggingPositionList();
        lps._addPosition(new LoggingPosition(101, 1));
        lps._addPosition(new LoggingPosition(102, 2));
        site._addPositions(lps);
        VC_Sorted_File_Producer producer = new VC_Sorted_File_Producer();
        producer.setSite(site);
        List<Object> got = new ArrayList<>();
        producer.setReceiver(got::add);
        producer.doProduce(new File(db.toFile(), "7/20240315.dat").getPath());

        // Hours 9 and 10 for each of channels 0 to 7; hours before 9 hold no data.
        assertEquals(16, got.size());
        WimnetTally h9 = (WimnetTally) got.get(0), h10 = (WimnetTally) got.get(1);
        assertEquals(101, h9.getLocId());
        assertEquals(nine, h9.getTime());
        // Hour 9 holds the 09:00 to 09:45 records: 1 + 2 + 3 + 4.
        assertEquals(1 + 2 + 3 + 4, h9.getVehCount());
        assertEquals(10, h9.getVehClassCount(1));
        assertArrayEquals(new int[] {2, 3, 4, 0}, h9.getSubPeriodVolumeSummaries());
        // Hour 10 holds only the 10:00 record, with a count of 5.
        assertEquals(5, h10.getVehCount());
        WimnetTally ch1 = (WimnetTally) got.get(2);
        assertEquals(102, ch1.getLocId());
        // Channel 1 gets one class-2 vehicle in each of the four hour-9 records.
        assertEquals(4, ch1.getVehClassCount(2));
    }
}
