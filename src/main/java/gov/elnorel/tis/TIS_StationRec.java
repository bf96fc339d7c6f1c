/*
 * Adapts a RawTrafficDataHeader into a station record. Device ID, route, road, region, city and
 * description are read from and written into the header's equipment and label fields, so nearly
 * all state lives in the header. The exceptions are the SpeedLimit object and the per-direction
 * channel counts. Both constructors store the device ID, build a SpeedLimit over the header's
 * channels in metric default units, and tally the channels by direction. The tally is taken once,
 * so channels added to the header later are not counted. NBTS is kept as a station-level extra
 * label and NBLTS as a per-direction extra label, and both read back NOT_SET when absent.
 */
package gov.elnorel.tis;

import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.EquipmentStationElementField;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.SpeedLimit;
import geocounts.traffic.formats.StationLabelElementField;
import geocounts.traffic.formats.UnitsUsed;

public class TIS_StationRec {
    private final RawTrafficDataHeader header;
    private final SpeedLimit speedLimit;
    /**
     * Number of channels per direction, indexed by ChannelDirEnum ordinal. Any channel direction
     * with an ordinal of 9 or more makes a constructor throw ArrayIndexOutOfBoundsException.
     */
    private final int[] channelsInDirections = new int[9];

    /**
     * Keys under which the NBTS and NBLTS values are stored as extra labels in the header's
     * station labels.
     */
    public static final String
            NBTS = "nbts",
            NBLTS = "nblts";

    /**
     * Default for the NBTS and NBLTS getters. The NE/SW getters test against this value.
     */
    public static final int NOT_SET = 9999;
    /**
     * Public and returned by getErrorMessage; nothing in this class assigns it, so it stays null
     * unless a caller sets it.
     */
    public String errorMessage;

    /**
     * Wraps an existing, non-null header; the device ID is written into that same header object,
     * so the caller's header changes too.
     */
    public TIS_StationRec(final String deviceID
            , final RawTrafficDataHeader header
    ) {
        this.header = header;
        setDeviceID(deviceID);
        final UnitsUsed units = UnitsUsed.SystemOfUnits.metric.createDefault();
        speedLimit = new SpeedLimit(header.S, units);

        // Example: two channels both with direction ordinal 1 leave channelsInDirections[1] at 2,
        // so getDir1 returns 2 and the other getters return null.
        for (ChannelData ch : header.S.getAllChannels()) {
            channelsInDirections[ch.to1.getDir().ordinal()]++;
        }
    }
    /**
     * Builds a fresh header holding exactly two channels, numbered 1 and 2. If dir1 equals dir2,
     * one direction slot counts 2.
     */
    public TIS_StationRec(final String deviceID
            , final ChannelDirEnum dir1
            , final ChannelDirEnum dir2
    ) {
        header = new RawTrafficDataHeader();
        setDeviceID(deviceID);
        // Directions must be assigned before the SpeedLimit is built and the tally runs, since
        // both read the channels.
        header.S.addChannel(1).to1.setDir(dir1);
        header.S.addChannel(2).to1.setDir(dir2);
        final UnitsUsed units = UnitsUsed.SystemOfUnits.metric.createDefault();
        speedLimit = new SpeedLimit(header.S, units);

        for (ChannelData ch : header.S.getAllChannels()) {
            channelsInDirections[ch.to1.getDir().ordinal()]++;
        }
    }

    public RawTrafficDataHeader getHeader() {
        return header;
    }

    public String getDeviceID() {
        return header.S.SE.getStationRec(EquipmentStationElementField.counterid);
    }
    private void setDeviceID(final String value) {
        header.S.SE.addStationRec(EquipmentStationElementField.counterid, value);
    }

    public String getRoute() {
        return header.S.SL.getStationLabel(StationLabelElementField.pathid);
    }
    public void setRoute(String value) {
        header.S.SL.addStationLabel(StationLabelElementField.pathid, value);
    }

    public String getRoadName() {
        return header.S.SL.getStationLabel(StationLabelElementField.pathname);
    }
    public void setRoadName(String value) {
        header.S.SL.addStationLabel(StationLabelElementField.pathname, value);
    }

    public String getRegion() {
        return header.S.SL.getStationLabel(StationLabelElementField.regionname);
    }
    public void setRegion(String value) {
        header.S.SL.addStationLabel(StationLabelElementField.regionname, value);
    }

    public String getCity() {
        return header.S.SL.getStationLabel(StationLabelElementField.urbanareaname);
    }
    public void setCity(String value) {
        header.S.SL.addStationLabel(StationLabelElementField.urbanareaname, value);
    }

    public String getDescription() {
        return header.S.SL.getStationLabel(StationLabelElementField.description);
    }
    public void setDescription(final String value) {
        header.S.SL.addStationLabel(StationLabelElementField.description, value);
    }

    public int getNumberOfChannels() {
        return header.S.getNumberOfChannels();
    }

    /**
     * Returns null rather than 0 when no channel has this direction; getDir1 to getDir8 follow the
     * same rule for their slots.
     */
    public Integer getDir0() {
        return channelsInDirections[0] > 0 ? channelsInDirections[0] : null;
    }

    public Integer getDir1() {
        return channelsInDirections[1] > 0 ? channelsInDirections[1] : null;
    }

    public Integer getDir2() {
        return channelsInDirections[2] > 0 ? channelsInDirections[2] : null;
    }

    public Integer getDir3() {
        return channelsInDirections[3] > 0 ? channelsInDirections[3] : null;
    }

    public Integer getDir4() {
        return channelsInDirections[4] > 0 ? channelsInDirections[4] : null;
    }

    public Integer getDir5() {
        return channelsInDirections[5] > 0 ? channelsInDirections[5] : null;
    }

    public Integer getDir6() {
        return channelsInDirections[6] > 0 ? channelsInDirections[6] : null;
    }

    public Integer getDir7() {
        return channelsInDirections[7] > 0 ? channelsInDirections[7] : null;
    }

    public Integer getDir8() {
        return channelsInDirections[8] > 0 ? channelsInDirections[8] : null;
    }

    public double getSpeedLimit() {
        return speedLimit.getNominalLimitKph();
    }
    /**
     * Sets the nominal speed first, because assignSpeedsToChannels then copies speeds onto each
     * channel of the header. It then reconfigures the header's speed-bin table with fixed
     * arguments.
     */
    public void setSpeedLimit(final double kph) {
        speedLimit.assignNominalSpeed(kph);
        speedLimit.assignSpeedsToChannels(header.S);
        header.T.TS.setFrom(null, 12, 10.);
    }

    /**
     * Returns NOT_SET (9999) when no NBTS label is stored; a stored 9999 cannot be told apart from
     * an absent value.
     */
    public int getNBTS() {
        return getNBTS(NOT_SET);
    }
    public int getNBTS(final int defaultValue) {
        return header.S.SL.getOtherSystemStationLabel(NBTS, defaultValue);
    }
    public void setNBTS(final int value) {
        header.S.SL.addOtherSystemStationLabel(NBTS, value);
    }

    /**
     * Scans the directions in enum declaration order, skipping undefined, and returns the first
     * north-or-east direction whose value is not NOT_SET.
     */
    public int getNBLTS_NE() {
        for (ChannelDirEnum dir : ChannelDirEnum.values()) {
            if (dir == ChannelDirEnum.undefined) continue;
            if (dir.isNorthOrEast()) {
                final int result = getNBLTS(dir);
                if (result != NOT_SET)
                    return result;
            }
        }
        return NOT_SET;
    }
    /**
     * Writes only to the first north-or-east direction in enum order. This is the first one
     * getNBLTS_NE checks, so a later get returns this value unless it is 9999.
     */
    public void setNBLTS_NE(final int value) {
        for (ChannelDirEnum dir : ChannelDirEnum.values()) {
            if (dir == ChannelDirEnum.undefined) continue;
            if (dir.isNorthOrEast()) {
                setNBLTS(dir, value);
                return;
            }
        }
    }

    /**
     * Mirror of getNBLTS_NE over directions that are not north or east.
     */
    public int getNBLTS_SW() {
        for (ChannelDirEnum dir : ChannelDirEnum.values()) {
            if (dir == ChannelDirEnum.undefined) continue;
            if (!dir.isNorthOrEast()) {
                final int result = getNBLTS(dir);
                if (result != NOT_SET)
                    return result;
            }
        }
        return NOT_SET;
    }
    /**
     * Writes only to the first direction that is not north or east, matching the first one
     * getNBLTS_SW checks.
     */
    public void setNBLTS_SW(final int value) {
        for (ChannelDirEnum from : ChannelDirEnum.values()) {
            if (from == ChannelDirEnum.undefined) continue;
            if (!from.isNorthOrEast()) {
                setNBLTS(from, value);
                return;
            }

        }

    }

    public void setNBLTS(ChannelDirEnum dir, int value) {
        header.S.SL.addOtherSystemDirectionLabel(NBLTS, dir, value);
    }

    public int getNBLTS(ChannelDirEnum dir) {
        return getNBLTS(dir, NOT_SET);
    }
    /**
     * The stored label comes back as a Double and is truncated by intValue, so a stored 3.7 reads
     * as 3.
     */
    public int getNBLTS(ChannelDirEnum dir, final int defaultValue) {
        final Double result = header.S.SL.getOtherSystemDirectionLabel(NBLTS, dir, defaultValue);
        return result.intValue();
    }

    public int getMaxLengthBin() {
        return header.T.TL.getMaximumBin();
    }

    public int getMaxSpeedBin() {
        return header.T.TS.getMaximumBin();
    }

    /**
     * Stored as a two-element array in latitude, longitude order.
     */
    public void setCoordinates(final double lat, final double lng) {
        header.S.SG.setLatLng(new double[]{ lat, lng });
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @return the deviceID + " NBTS=" + nbts
     */
    @Override
    public String toString() {
        // Shows 9999 for NBTS when none is stored, since getNBTS falls back to NOT_SET.
        return getDeviceID() + " NBTS=" + getNBTS();
    }
}
