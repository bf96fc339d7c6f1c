/*
 * Feeds each vehicle of a survey into two accumulators, a TrafficReportRec and the TAPS
 * SpeedClassExcelInputs, after sorting it into bike, car, truck or error. doFilter works out the
 * direction from the vehicle's location id. addVehicle then applies the optional time filter, the
 * QC speed rule and the inclusive speed range before dispatching the vehicle. The constructor
 * fills the TAPS site information from the project and survey, and doInit adds station details
 * once a site has been attached; direction lookups also use that site.
 */
package gov.quavenor.vic.whitehorsecc.traffic;

import com.wellalin.traffic.common.HumanActivityClock;
import com.wellalin.traffic.common.TimeFilter;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyProject;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleClassifier;
import com.wellalin.traffic.filters.VehicleFilter;
import com.wellalin.traffic.thirdparty.taps.SpeedClassExcelInputs;

import geocounts.gcfuri.protocol.GCFCountsSurveyUri;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.GeoType;

import org.austroads.wimnet.AustroadsClassifier;

/** Speed class analysis filter.

 Behaviour:

     - Accumulates vehicles into the report record and the TAPS speed class inputs.

*/
public class TrafficReportFilter extends VehicleFilter {
    public final TrafficReportRec whReportRec = new TrafficReportRec();
    
    /**
     * Passed to both accumulators, so each one counts weekday traffic the same way.
     */
    private HumanActivityClock hac; // Decides weekday vs. other days
    
    public final SpeedClassExcelInputs taps;
    /**
     * Maps a vehicle class to the superclass code that addVehicle reads as 0 bike, 1 car, 2 truck
     * and 3 error.
     */
    private VehicleClassifier vehClassifier = new AustroadsClassifier();
    
    private final TimeFilter timeFilter;
    private TrafficReportFilter_SpeedFilterEnum speedFilter = TrafficReportFilter_SpeedFilterEnum.all;
    
    private final double MIN_SPEED; // kph (inclusive)
    private final double MAX_SPEED; // kph (inclusive)
    
    public TrafficReportFilter(
        HumanActivityClock hac,
        TrafficSurveyProject project,
        TrafficSurvey survey,
        long minHeadwayMSec,
        double minSpeedKph,
        double maxSpeedKph,
        TrafficReportFilter_SpeedFilterEnum speedF, // apply qc and then speed filter
        TimeFilter tf,
        String gcTrafficServiceID
    ) {
        this.hac = hac;
        this.timeFilter = tf;
        this.taps = new SpeedClassExcelInputs(hac);
        // gcTrafficServiceID must be set on taps before setFromProjectAndSurvey runs, because that
        // method reads it to decide whether to build the GCF URI.
        taps.minHeadwayMSec = minHeadwayMSec;
        taps.gcTrafficServiceID = gcTrafficServiceID;
        MIN_SPEED = minSpeedKph;
        MAX_SPEED = maxSpeedKph;
        if (speedF != null) this.speedFilter = speedF;
        setFromProjectAndSurvey(project, survey, taps.stationInfo);
        // Replaces the jobNo that setFromProjectAndSurvey set from getSurveyProjectId(0), so the
        // value at index 1 is the one kept.
        taps.stationInfo.jobNo = project.getSurveyProjectId(1);
    }

    public void doClose() {
    }
    public void doInit() throws Exception {
        // Station details are known only after a site is attached, so they are filled in here
        // rather than in the constructor; without a site the station fields stay unset.
        if (this.getSite() != null)
            setFromStation(this.getSite(), taps.stationInfo);
    }

    private void setFromProjectAndSurvey(
            TrafficSurveyProject project,
            TrafficSurvey survey,
            SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo result){
        result.jobNo = project.getSurveyProjectId(0);
        result.clientName = project.getSurveyClientID();
        result.surveyIDClient = survey.getClientSurveyId();
        result.surfaceType = survey.field.surfaceType;
        result.detectorSpacingMM = survey.field.detectorSpacingMM;
        result.roadWidthM = survey.field.roadWidthM;
        
        if (this.taps.gcTrafficServiceID != null) {
            GCFCountsSurveyUri uri = new GCFCountsSurveyUri(
                GeoType.station,
                Long.toString(survey.getSurveyId()));
            uri.domain.pushLevel("supplier");
            uri.domain.pushLevel(this.taps.gcTrafficServiceID);
            // Built only when a traffic service id was given; the URI names the survey id as a
            // station, under a supplier level followed by the service id.
            result.gcfUri = uri.toString();
        }
    }
    
    private void setFromStation(TrafficMonitoringStation station, SpeedClassExcelInputs.SpeedClassExcelInputsSiteInfo result){
        result.stationID = station.getClientID();
        result.stationIDClient = station.getLoggerSiteId();
        result.description = station.getDescription();

        result.road = station.getRoad();
        result.route = station.getPostedRouteNumber();
        result.regionname = station.getPrimaryRegionName();
        result.urbanareaname = station.getCity();

        result.Map_Ref = station.getMapRef();
        // The speed of the first logging position is truncated to whole kph, e.g. 59.9 becomes 59,
        // so the station must have at least one position.
        result.Spd_Zone = (int)station.getPosition(0).getSpeed();

        result.coordinates.setLatLng(station.getLatLng());
        // Of the first two destination directions, north or east (codes 1 and 3, as isPositiveDir
        // counts them) labels the positive side and the other the negative side. Any further
        // directions are ignored.
        int[] dirs = station.getLoggingPositions().destinationDirections();
        if (dirs.length > 1 && dirs[0] != 1 && dirs[0] != 3) dirs = new int[] {dirs[1], dirs[0]};
        if (dirs.length > 0) {
            result.positiveDir = getMessage(dirs[0]);
            if (dirs.length > 1) {
                result.negativeDir = getMessage(dirs[1]);
            }
        }
    }

    private String getMessage(int dirID){
        try {
            // Appends "bound" to the direction's description. Any failure, such as a code that
            // fromCode does not accept, yields "???" instead of stopping setup.
            return ChannelDirEnum.fromCode(dirID).getDescription() + "bound";
        } catch (Exception ex){
            return "???";
        }
    }

    public boolean doFilter(Vehicle veh) {
        boolean isPos = isPositiveDir(veh.getLocId());

        addVehicle(isPos, veh.getTime(), veh.getSpeed(), veh.getVehicleClass(), veh.getVendorstatus());
        // Every vehicle is accepted; the filter only records it.
        return true;
    }

    public enum TrafficReportFilter_SpeedFilterEnum {
        all,
        qcpass(){
            @Override public double getSpeed(double speedKph, int vehQC){
                // QC codes 1 to 99 turn the speed into 0, which addVehicle then counts as an error
                // whenever MIN_SPEED is above 0; code 0 and codes from 100 up keep their speed.
                if (vehQC > 0 && vehQC < 100) return 0;
                return speedKph;
            }
        };

        public double getSpeed(double speedKph, int vehQC){
            return speedKph;
        }
    }

    public void addVehicle(boolean isPos, long time, double speedKph, int vehClass, int vehQC) {
        // Vehicles that the time filter rejects are dropped before any counting.
        if (timeFilter != null && !timeFilter.doFilter(time)) return ;
        int superclass = this.vehClassifier.isCarTruckError(vehClass);
        speedKph = speedFilter.getSpeed(speedKph, vehQC);

        // Speeds outside the configured range are counted as errors
        if ( speedKph > MAX_SPEED ) superclass = 3;
        if ( speedKph < MIN_SPEED ) superclass = 3;

        // Superclass values other than 0 to 3 fall through the switch and are counted nowhere.
        switch (superclass) {
            case 0: addBike(isPos, time, speedKph); break;
            case 1: addCar(isPos, time, speedKph, vehClass); break;
            case 2: addTruck(isPos, time, speedKph, vehClass); break;
            case 3: addError(isPos, time, speedKph); break;
        }
    }
    private boolean isPositiveDir(int locid){
        if (super.getSite() == null) return true;
        // Looks up the vehicle's own logging position on the site, so the id must belong to that
        // site.
        int dirCode = super.getSite().getPositionById(locid).getDirection().code();
        return (dirCode == 1) || (dirCode == 3); // direction codes 1 and 3 are the positive direction
    }


    public void addCar(boolean positiveDir, long vtime, double speedKph, int vehClass) {
        this._addMotorized(positiveDir, vtime, speedKph, vehClass, true);
    }

    public void addTruck(boolean positiveDir, long vtime, double speedKph, int vehClass) {
        this._addMotorized(positiveDir, vtime, speedKph, vehClass, false);
    }

    private void _addMotorized(boolean positiveDir, long vtime, double speedKph, int vehClass, boolean carOrTruck) {
        whReportRec.addMotorized(vtime, speedKph, vehClass, carOrTruck, hac);
        taps.addMotorized(positiveDir, vtime, speedKph, vehClass);
    }

    public void addBike(boolean positiveDir, long vtime, double speedKph) {
        whReportRec.addBike(vtime, speedKph, hac);
        taps.addBike(positiveDir, vtime, speedKph);
    }

    public void addError(boolean positiveDir, long vtime, double speedKph) {
        // Errors enter the report record as class 13 with carOrTruck set to true, so they raise
        // total volume and average speed but not the truck count.
        whReportRec.addMotorized(vtime, speedKph, 13/*AustRoads13*/, true/*cartruck*/, hac);
        taps.addError(positiveDir, vtime, speedKph);
    }


    
}
