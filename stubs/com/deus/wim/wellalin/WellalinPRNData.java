// Stand-in for the host product's WellalinPRNData: only the members this project calls.
package com.deus.wim.wellalin;

import com.wellalin.traffic.WimnetServiceImpl;
import com.wellalin.traffic.common.AxleGroup;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleFilter;
import geocounts.traffic.formats.AxleRec;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.ObservationRec;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataStation;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.StationLabelElementField;
import geocounts.traffic.formats.UnitsUsed;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.operators.SetVehicleFieldsForTwoDetectors;

/** GeoCounts data filled from, and read back into, the host's stations and vehicles. */
public class WellalinPRNData extends RawTrafficData {

    /** Labels the host keeps under its own system names in a file's station labels. */
    public enum TrafficServerSystemLabels { tslocidclient, tsproc_clientsurveyid }

    /** The station's id, location and channels (with the direction each travels to). */
    public void setHeaderFromStation(TrafficMonitoringStation tms) {
        header.S.SI.set(tms.getClientID());
        header.S.SG.setLatLng(tms.getLatLng());
        for (LoggingPosition lp : tms.getLoggingPositions()) {
            ChannelData cd = header.S.hasChannel(lp.getChannel()) ? header.S.getChannel(lp.getChannel()) : header.S.addChannel(lp.getChannel());
            cd.to1.setDir(ChannelDirEnum.fromCode(lp.getDirectionTo()));
            if (lp.getClientID() != null)
                header.S.SL.addOtherSystemChannelLabel(TrafficServerSystemLabels.tslocidclient.name(), lp.getChannel(), lp.getClientID());
        }
    }

    /**
     * Copies the station's labels into a file's station part: description, road, map reference,
     * region and city, and for each channel with a position its speed limit (in the file's units)
     * and the position's client id. With overwrite off, labels already there are kept.
     */
    public static void applyStationLabels(TrafficMonitoringStation tms, boolean overwrite, UnitsUsed units, RawTrafficDataStation S) {
        String[][] labels = {{"description", tms.getDescription()}, {"pathname", tms.getRoad()}, {"mapref", tms.getMapRef()},
            {"regionname", tms.getPrimaryRegionName()}, {"urbanareaname", tms.getCity()}};
        for (String[] l : labels) {
            StationLabelElementField f = StationLabelElementField.valueOf(l[0]);
            if (l[1] != null && (overwrite || S.SL.getStationLabel(f) == null)) S.SL.addStationLabel(f, l[1]);
        }
        for (ChannelData cd : S.getAllChannels()) {
            LoggingPosition lp = tms.getPositionFromChannel(cd.getChannelID());
            if (lp == null) continue;
            if (lp.getSpeedAsInt() > 0 && (overwrite || S.SL.getChannelLabel(cd.getChannelID(), StationLabelElementField.speedlimit) == null))
                S.SL.addChannelLabel(cd.getChannelID(), StationLabelElementField.speedlimit,
                    RawFmtUtils.format(units.system == UnitsUsed.SystemOfUnits.metric ? lp.getSpeedAsInt() : lp.getSpeedAsInt() / 1.609344));
            if (lp.getClientID() != null && (overwrite || cd.getLabels().getOtherSystemStationLabel(TrafficServerSystemLabels.tslocidclient.name()) == null))
                S.SL.addOtherSystemChannelLabel(TrafficServerSystemLabels.tslocidclient.name(), cd.getChannelID(), lp.getClientID());
        }
    }

    /** A file for the station's vehicles (speed, class, axles and masses as a WIM site records them). */
    public static WellalinPRNData forPVR(TrafficMonitoringStation tms, WimnetServiceImpl service) {
        WellalinPRNData data = new WellalinPRNData();
        SetVehicleFieldsForTwoDetectors op = new SetVehicleFieldsForTwoDetectors();
        op.hasWeight = true;
        op.operate(data);
        data.setHeaderFromStation(tms);
        return data;
    }

    /** A filter that adds each vehicle it gets; with addChannels, a channel not yet in the header is added. */
    public VehicleFilter createAdapterFilter(boolean addChannels) {
        return new VehicleFilter() {
            @Override
            public boolean doFilter(Vehicle v) {
                if (!header.S.hasChannel(v.getChannel())) {
                    if (!addChannels) return false;
                    header.S.addChannel(v.getChannel()).to1.setDir(ChannelDirEnum.fromCode(v.getDirTo()));
                }
                addObservation(toVehicleRec(v));
                return true;
            }
        };
    }

    public static VehicleRec toVehicleRec(Vehicle v) {
        VehicleRec r = new VehicleRec();
        r.id = v.getId();
        r.channelID = v.getChannel();
        r.time = v.getTime();
        r.speedKph = v.getSpeed();
        r.setTCValue(v.getVehicleClass());
        r.naxles = v.numberOfAxles();
        r.lengthMeters = v.getLength();
        r.wheelbaseMeters = v.wheelBase();
        r.massTonnes = v.getMass();
        r.tareTonnes = v.getTareMass();
        r.legalTonnes = v.getLegalMass();
        for (int i = 0; i < v.numberOfAxles(); i++) {
            AxleRec a = r.addAxle();
            a.aspaceMeters = v.getAxle(i).getSpacing();
            a.massTonnes = v.getAxle(i).getMass();
        }
        int[] groups = new int[v.numberOfGroups()];
        for (int i = 0; i < groups.length; i++) groups[i] = v.getGroup(i).numberOfAxles();
        if (groups.length > 0) r.setGroups(groups);
        return r;
    }

    /** The host vehicle of a record, on the station's channel. */
    public static Vehicle convertVehicle(VehicleRec r, RawTrafficDataStation station) {
        Vehicle v = new Vehicle(r.axles.isEmpty() ? r.naxles : r.axles.size());
        ChannelData cd = station.getChannel(r.channelID);
        v.setPosition(r.channelID, r.channelID, cd == null ? 0 : cd.getToDirID());
        v.setTime(r.time);
        v.setSpeed(r.speedKph);
        v.setVehicleClass(r.getTCValue());
        v.setLength(r.lengthMeters);
        v.setGrossMass(r.massTonnes);
        v.setTareMass(r.tareTonnes);
        v.setLegalMass(r.legalTonnes);
        for (int i = 0; i < r.axles.size(); i++) {
            v.getAxle(i).setSpacing(r.axles.get(i).aspaceMeters);
            v.getAxle(i).setMass(r.axles.get(i).massTonnes);
        }
        if (r.groups != null) {
            boolean[] starts = new boolean[v.numberOfAxles()];
            for (int g = 0, a = 0; g < r.groups.length && a < starts.length; a += r.groups[g++]) starts[a] = true;
            v.setGroups(starts);
        }
        return v;
    }

    /**
     * A station with the header's id, location, description, road and city labels, and a logging
     * position per channel (with its speed limit label, km/h).
     */
    public static TrafficMonitoringStation toStation(RawTrafficDataHeader header) {
        TrafficMonitoringStation tms = new TrafficMonitoringStation(header.S.getNumberOfChannels());
        tms.setClientID(header.S.SI.get());
        tms.setLatLng(header.S.SG.point.getLatitude(), header.S.SG.point.getLongitude());
        tms.setDescription(header.S.SL.getStationLabel(StationLabelElementField.description));
        tms.setRoad(header.S.SL.getStationLabel(StationLabelElementField.pathname));
        tms.setCity(header.S.SL.getStationLabel(StationLabelElementField.urbanareaname));
        for (int i = 0; i < header.S.getNumberOfChannels(); i++) {
            ChannelData cd = header.S.getAllChannels().get(i);
            LoggingPosition lp = tms.getPosition(i);
            lp.setId(cd.getChannelID());
            lp.setDirectionTo(cd.getToDirID());
            lp.setLane(cd.getChannelID());
            String limit = header.S.SL.getChannelLabel(cd.getChannelID(), StationLabelElementField.speedlimit);
            if (limit != null) lp.setSpeed((int) Math.round(header.F.FU.toKph(Double.parseDouble(limit))));
        }
        return tms;
    }

    /** The station range from the first to the last vehicle. */
    public void setStationStartStopFromObservations() {
        sortObservations();
        ObservationRec[] fl = getFirstAndLastObservation();
        if (fl != null && fl[0] != null) header.S.SR.set(fl[0].getTime(), fl[1].getTime());
    }
}
