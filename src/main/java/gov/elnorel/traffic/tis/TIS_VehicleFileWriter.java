/*
 * Turns each vehicle passed to this consumer into a TIS per-vehicle record and prints it as one
 * text line, after an optional header written when output opens. Site-level values (route, data
 * request, location leg, direction, lane, output flags) are kept in one shared ReferenceInfo that
 * is copied into every record. beforeOpen fills the leg and direction from the logging position,
 * and updateDirInfo or setAddMSecs can override them. Headway and gap come from the previous
 * vehicle seen on the same channel, which is held in a per-channel map.
 */
package gov.elnorel.traffic.tis;

import com.wellalin.traffic.codecs.metrocount.MetrocountVehicleRec;
import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleConsumer;

import gov.elnorel.tis.TIS_DataRecord;
import gov.elnorel.tis.TIS_FileTypes;
import gov.elnorel.tis.TIS_PV_Rec;
import gov.elnorel.tis.TIS_SurveyType;

import java.util.HashMap;

import org.austroads.wimnet.AustroadsClassifier;

public class TIS_VehicleFileWriter extends VehicleConsumer {

    private final AustroadsClassifier austRoadsClass = new AustroadsClassifier();

    private final TIS_DataRecordFormats format = new TIS_DataRecordFormats();

    private final ReferenceInfo refInfo;

    public TIS_VehicleFileWriter(int SITE_XN_ROUTE, String TIS_DATA_REQUEST, boolean addRHO) {
        super(1, false);
        refInfo = new ReferenceInfo(TIS_FileTypes.IND, TIS_SurveyType.IND);
        refInfo.SITE_XN_ROUTE = SITE_XN_ROUTE;
        refInfo.TIS_DATA_REQUEST = TIS_DATA_REQUEST;
        refInfo.addRHO = addRHO;
    }

    public void beforeOpen() {
        try {
            LoggingPosition lp = super.getSite().getPositionById(super.getLocId());
            // Any failure in the position lookup, the integer parse or the direction text is
            // dropped silently; a field not yet assigned keeps its earlier value, so LOC_LEG and
            // DIRECTION may stay at whatever updateDirInfo or the defaults left there.
            refInfo.LOC_LEG = Integer.parseInt(lp.getClientID());
            refInfo.DIRECTION = lp.getDirection().toString().charAt(0);
        } catch (Exception e) {
        }

        // writeHeader starts true, so the header is printed unless updateDirInfo turned it off
        // before this method ran.
        if (refInfo.writeHeader) {
            super.println(TIS_FileTypes.IND.getHeader(Boolean.toString(refInfo.addRHO)));
        }
    }
    
    @Override
    public boolean doFilter(Vehicle veh) throws Exception {
        TIS_PV_Rec tisRec = toTISRec(veh);
        super.println(toString(tisRec));
        return true;
    }

    public String toString(TIS_PV_Rec tisRec) {
        return format.toString(tisRec, refInfo.addMSecs, refInfo.addRHO);
    }

    public ReferenceInfo getRefInfo() {
        return refInfo;
    }

    
    /**
     * To suppress the header this must run before beforeOpen, but a successful lookup in
     * beforeOpen then overwrites LOC_LEG and DIRECTION again. A lane above zero replaces every
     * vehicle's own lane, and a nonzero direction character replaces the vehicle's compass
     * direction in toTISRec.
     */
    public void updateDirInfo(boolean writeHeader, int NBLTS, char compassDir, int lane) {
        refInfo.writeHeader = writeHeader;
        refInfo.LOC_LEG = NBLTS;
        refInfo.DIRECTION = compassDir;
        refInfo.LANE = lane;
    }

    public void setAddMSecs(boolean value) {
        refInfo.addMSecs = value;
    }

    static class ReferenceInfo extends TIS_DataRecord {

        public boolean writeHeader = true;
        public boolean addRHO = false;
        public boolean addMSecs = true;
        public char DIRECTION;
        public int LANE;

        protected ReferenceInfo(TIS_FileTypes ft, TIS_SurveyType st) {
            super(ft, st);
        }

        /**
         * Always zero; the reference record carries no time of its own, because toTISRec sets
         * DATE_TIME separately for each vehicle.
         */
        public long getTime() {
            return 0;
        }

    }
    /**
     * Holds the last vehicle written for each channel; headway is measured against it, in the
     * order vehicles arrive.
     */
    private final HashMap<Integer, Vehicle> vehAheadByLane = new HashMap<Integer, Vehicle>();

    public TIS_PV_Rec toTISRec(Vehicle veh) {
        TIS_PV_Rec result = new TIS_PV_Rec();
        result.copyFrom(refInfo);
        result.DATE_TIME = veh.getTime();
        result.CLASS = veh.getVehicleClass();
        // A reference lane of 0 or below means the lane is taken from the vehicle itself.
        result.LANE = (refInfo.LANE > 0) ? refInfo.LANE : veh.getLane();
        result.SPEED = veh.getSpeed();
        result.WHEELBASE = veh.wheelBase();
        Vehicle vehAhead = vehAheadByLane.get(veh.getChannel());
        if (vehAhead != null) {
            // Example: vehicles 2500 ms apart give a headway of 2.5 s. A leading vehicle with
            // wheelbase 3.0 at 54 km/h (15 m/s after dividing by 3.6) takes 0.2 s to pass, so the
            // gap is 2.3 s. A zero or negative difference gives a headway of 0.0. The first
            // vehicle on a channel leaves HEADWAY and GAP at whatever the new record holds by
            // default.
            long headwayMSEC = veh.getTime() - vehAhead.getTime();
            result.HEADWAY = (headwayMSEC > 0) ? headwayMSEC / 1000.0 : 0.0;
            double timeToCross_Seconds = vehAhead.wheelBase() / (vehAhead.getSpeed() / 3.6d);
            result.GAP = result.HEADWAY - timeToCross_Seconds;
        }
        result.AXLE = veh.numberOfAxles();
        result.AXLE_GROUPING = veh.numberOfGroups();
        result.RHO = MetrocountVehicleRec.convertStatusCodeToRho(veh);
        result.VEHICLE = austRoadsClass.getVehicleCode(veh.getVehicleClass());
        // DIRECTION is a char, so "> 0" means any non-NUL character set by beforeOpen or
        // updateDirInfo.
        result.DIRECTION = (refInfo.DIRECTION > 0) ? refInfo.DIRECTION : TIS_VehicleFileWriter.getDirection(veh.getDirTo());
        // Stored only after the headway is computed, so the next vehicle on this channel is
        // measured against this one rather than against itself.
        vehAheadByLane.put(veh.getChannel(), veh);

        return result;
    }

    /**
     * Any code of 0 or below yields '?'; otherwise the first letter of the Compass name is used.
     */
    public static char getDirection(int dirCode) {
        if (dirCode > 0) {
            return Compass.toString(dirCode).charAt(0);
        } else {
            return '?';
        }
    }

}
