// Stand-in for the host product's ChannelData: only the members this project calls.
package geocounts.traffic.formats;

/** A channel of a station: the direction and lane travelled to (to1) and come from (from). */
public class ChannelData {

    public static class ChannelDirData {
        private ChannelDirEnum dir = ChannelDirEnum.undefined;
        public ChannelLaneData lane = ChannelLaneData.undefined;

        public ChannelDirEnum getDir() { return dir; }

        public void setDir(ChannelDirEnum dir) { this.dir = dir; }
    }

    private final int channelID;
    private final StationLabels labels;
    public final ChannelDirData to1 = new ChannelDirData();
    public final ChannelDirData from = new ChannelDirData();

    /** stationLabels: the labels of the station the channel belongs to. */
    public ChannelData(int channelID, StationLabels stationLabels) {
        this.channelID = channelID;
        this.labels = stationLabels.forChannel(channelID);
    }

    public int getChannelID() { return channelID; }

    public int getToDirID() { return to1.getDir().getCode(); }

    /** This channel's labels, as station-level labels of a view on the station's labels. */
    public StationLabels getLabels() { return labels; }
}
