// Stand-in for the host product's SpeedLimit: only the members this project calls.
package geocounts.traffic.formats;

/**
 * The speed limits of a station, kept in its header labels "speedlimit" (in the file's units): a
 * channel's own label, else the station's label (the nominal limit). Without a station label the
 * nominal limit is the first channel's that has one; 0 when none has.
 */
public class SpeedLimit {
    private final RawTrafficDataStation S;
    private final UnitsUsed units;
    private double nominalKph;

    public SpeedLimit(RawTrafficDataStation S, UnitsUsed units) {
        this.S = S;
        this.units = units;
        Double station = toKph(S.SL.getStationLabel(StationLabelElementField.speedlimit));
        if (station != null) nominalKph = station;
        else
            for (ChannelData cd : S.getAllChannels()) {
                Double ch = toKph(S.SL.getChannelLabel(cd.getChannelID(), StationLabelElementField.speedlimit));
                if (ch != null) {
                    nominalKph = ch;
                    break;
                }
            }
    }

    private Double toKph(String label) {
        return label == null || label.trim().isEmpty() ? null : units.toKph(Double.parseDouble(label.trim()));
    }

    public double getNominalLimitKph() { return nominalKph; }

    /** The channel's limit, else the nominal one (0 when there is none). */
    public double getSpeedLimitKph(int channelID) {
        Double ch = toKph(S.SL.getChannelLabel(channelID, StationLabelElementField.speedlimit));
        return ch != null ? ch : nominalKph;
    }

    /** The limit of the first channel travelling to the direction; null when none does or its limit is 0. */
    public Double getSpeedLimitKph(ChannelDirEnum dir) {
        for (ChannelData cd : S.getAllChannels())
            if (cd.to1.getDir() == dir && getSpeedLimitKph(cd.getChannelID()) > 0) return getSpeedLimitKph(cd.getChannelID());
        return null;
    }

    public void assignNominalSpeed(double kph) { nominalKph = kph; }

    /** Writes the nominal limit as the station's label and as every channel's label. */
    public void assignSpeedsToChannels(RawTrafficDataStation station) {
        String label = RawFmtUtils.format(nominalKph / units.toKph(1));
        station.SL.addStationLabel(StationLabelElementField.speedlimit, label);
        for (ChannelData cd : station.getAllChannels())
            station.SL.addChannelLabel(cd.getChannelID(), StationLabelElementField.speedlimit, label);
    }

    /** Writes the channel's limit label (in the units given). */
    public static void assignSpeedToChannel(RawTrafficDataStation station, int channelID, UnitsUsed units, int kph) {
        station.SL.addChannelLabel(channelID, StationLabelElementField.speedlimit, RawFmtUtils.format(kph / units.toKph(1)));
    }
}
