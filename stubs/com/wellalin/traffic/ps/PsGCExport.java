// Stand-in for the host product's PsGCExport: only the members this project calls.
package com.wellalin.traffic.ps;

import com.deus.wim.wellalin.WellalinPRNData;
import com.wellalin.traffic.Configuration;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TimeFilter;
import com.wellalin.traffic.common.TimeFilterGroup;
import com.wellalin.traffic.common.TimeFilterGroupLevel;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.StationLabelElementField;
import geocounts.traffic.formats.UnitsUsed;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleRec;

/** The host's GeoCounts export of stored data. */
public class PsGCExport {

    /** The name of the time filter group that volume exports leave out. */
    public static final String VOLUME_GROUP = "volume";

    /** The group volume exports leave out; null when the host has none. */
    public static TimeFilterGroup getVolumeTFGroup(WimnetServiceImpl service) {
        return service.getPs().getPsTimeFilters().getGroup(VOLUME_GROUP);
    }

    private final PsManager ps;

    PsGCExport(PsManager ps) { this.ps = ps; }

    /**
     * days days from year, month (from 0), day of the station's stored vehicles as GeoCounts data:
     * the station's channels, labels and speed limits (in units), the direction descriptions when
     * asked, and, unless pvr is none, each vehicle on its position's channel, with pvr's fields
     * added to the header's (selected: only those). Times that the station's filter of leaveOut
     * excludes are left out. The stand-in exports no tallies.
     */
    public RawTrafficData getDay(TrafficMonitoringStation station, int year, int month, int day, int days,
        boolean addDirectionDescriptions, Configuration.Tally_options tallies, Configuration.IVRIncludedFieldSelection pvr,
        UnitsUsed.SystemOfUnits units, TimeFilterGroup leaveOut, WimnetProgressMeter meter) {
        if (tallies != Configuration.Tally_options.none) throw new IllegalArgumentException("The stand-in exports no tallies");
        long from = TimeUtils.newCalendar(year, month, day).getTimeInMillis(), to = from + days * TimeUtils.MSEC_IN_DAY;
        WellalinPRNData data = WellalinPRNData.forPVR(station, WimnetWebHelper.getWimnetService());
        data.header.F.FU = units.createDefault();
        WellalinPRNData.applyStationLabels(station, true, data.header.F.FU, data.header.S);
        data.header.S.SR.set(from, to);
        for (ChannelData cd : data.header.S.getAllChannels())
            if (addDirectionDescriptions && cd.to1.getDir() != ChannelDirEnum.undefined)
                data.header.S.SL.addDirectionLabel(cd.to1.getDir(), StationLabelElementField.description, cd.to1.getDir().getDescription());
        if (pvr.option == Configuration.Pvr_options.none) return data;
        if (pvr.option == Configuration.Pvr_options.selected) data.header.VV.clear();
        for (VehicleFieldsEnum f : pvr.VV) data.header.VV.addField(f);
        TimeFilter tf = leaveOut == null ? null
            : ps.getPsTimeFilters().getByNameAndObjectId(leaveOut.getName(), Integer.toString(station.getId()), TimeFilterGroupLevel.STATION);
        for (LoggingPosition lp : station.getLoggingPositions())
            for (Vehicle v : ps.getPsVehicle().getVehicles(lp.getId(), from, to))
                if (tf == null || tf.doFilter(v.getTime())) {
                    VehicleRec r = WellalinPRNData.toVehicleRec(v);
                    r.channelID = lp.getChannel();
                    data.addObservation(r);
                }
        data.sortObservations();
        return data;
    }
}
