/*
 * Holds the fields of one parsed CSV line together with the raw line and progress data. The reader
 * refills a single instance for each line, so values from the previous line remain until
 * overwritten.
 */
package gov.elnorel.tis;

import geocounts.traffic.formats.LatLongCoordinate;
import geocounts.traffic.formats.RawFmtUtils;

public class TypicalDailyTrafficVolumeProfile_Rec {

    private final TypicalDailyTrafficVolumeProfile_FileReader parent;

    protected String line;

    public TypicalDailyTrafficVolumeProfile_Rec(final TypicalDailyTrafficVolumeProfile_FileReader p) {
        parent = p;
    }

    public String getLine() {
        return line;
    }

    public int year;
    public String dir;

    public int dow;
    public int HMGNS_LNK_ID;
    public String linkName;

    public final LatLongCoordinate from = new LatLongCoordinate();
    public final LatLongCoordinate to = new LatLongCoordinate();

    public TypicalDailyTrafficVolumeProfile_FileReader.PeriodEnum period;
    public TypicalDailyTrafficVolumeProfile_FileReader.WhoaEnum whoa;
    public int count;

    public final RawFmtUtils.HourMinPeriodOfDay time = RawFmtUtils.createHourMin(15);

    // For internal use only.
    public long bytes;
    /**
     * 1-based line number in the input file; bytes and fractionComplete are the estimated bytes
     * read so far and their share of the file length.
     */
    public long recID;
    public double fractionComplete;

}
