/*
 * Collects vehicles and hourly tallies into one F60CSVDailyRecord per calendar day and prints all
 * of them as CSV when the output closes. The header row is followed, for each day in date order,
 * by 14 class rows and 12 speed-bin rows, each holding 24 hourly counts. The first and last days
 * are left out unless printPartialDays is set. The site and location IDs and the speed limit are
 * read in beforeOpen; the speed limit fixes the speed-bin edges. When the old individual-vehicle
 * option is on, each vehicle is also passed on to an INDVEHCSVConsumer that writes a sibling file.
 * The query methods add up the stored days.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.LoggingPositionList;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.common.WimnetTally;
import com.wellalin.traffic.filters.VehicleConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

public class F60CSVConsumer extends VehicleConsumer {

    /**
     * Last day record used. It lets runs of vehicles from the same day skip the map lookup.
     */
    private F60CSVDailyRecord _currentRec = null;
    /**
     * data and index hold the same day records: data finds a day by its midnight time, and index
     * keeps them in a list that is sorted for printing.
     */
    private HashMap<Long, F60CSVDailyRecord> data = new HashMap<Long, F60CSVDailyRecord>();
    private ArrayList<F60CSVDailyRecord> index = new ArrayList<F60CSVDailyRecord>();

    private int speedLimit;
    private String NBTS;
    private int NBLTS;
    private boolean printPartialDays = false;// if false, only full days print

    public F60CSVConsumer() {
        super(4, false);
    }

    private INDVEHCSVConsumer indVeh_Old = null;
    private File fileIV;
    
    /**
     * Must be called before beforeOpen, which builds the sibling file and initialises the extra
     * consumer only if it already exists.
     */
    public void setUseIndVeh(boolean oldVersion) {
        this.indVeh_Old = oldVersion ? new INDVEHCSVConsumer() : null;
    }

    public File getUseIndVehFile_Old() {
        return (getUseIndVeh_Old()) ? fileIV : null;
    }
    
    public boolean getUseIndVeh_Old() {
        return indVeh_Old != null;
    }

    public void setPrintPartialDays(boolean value) {
        this.printPartialDays = value;
    }
    
    @Override
    protected void beforeOpen() throws Exception {
        this.NBTS = super.getSite().getClientID();
        LoggingPositionList locations = super.getSite().getMonitoredPositions();
        this.NBLTS = 0;
        LoggingPosition llp = locations.getPositionById(super.getLocId());
        // If reading the speed or the client ID fails, the rest is skipped. The speed limit may
        // stay 0 and NBLTS stays 0.
        try {
            setSpeedLimit(llp.getSpeedAsInt());
            this.NBLTS = Integer.parseInt(llp.getClientID());
        } catch (Exception e) {
        }

        if (getUseIndVeh_Old()) {
            File currentFile = new File(super.getFileAddress());
            F60Filename f60File = new F60Filename();
            // The individual-vehicle file name is derived from this output's F60 file name and
            // placed in the same directory.
            f60File.fromString(currentFile.getName());
            INDVEHFilename indVehFile = new INDVEHFilename();
            indVehFile.copyFrom(f60File);
            fileIV = new File(currentFile.getParentFile(), indVehFile.toString());
            this.indVeh_Old.setAddress(fileIV);
            this.indVeh_Old.setLocId(super.getLocId());
            this.indVeh_Old.init(super.getSite(), super.getProcessProperties2());
        }
    }

    /**
     * Template day record that is used only for its speed-bin edges in getSpeedBin. It is rebuilt
     * whenever the speed limit changes.
     */
    private F60CSVDailyRecord boundaries = new F60CSVDailyRecord(0);

    public void setSpeedLimit(int valueKPH) {
        this.speedLimit = valueKPH;

        boundaries = new F60CSVDailyRecord(speedLimit);
    }

    @Override
    protected void beforeClose() throws Exception {
        // All output is written here at close, so nothing is printed while vehicles are still
        // arriving.
        _printAllRecs();
        if (getUseIndVeh_Old()) {
            this.indVeh_Old.close();
        }
    }

    /**
     * Returns the record for the vehicle's calendar day, creating and registering a new one on
     * first use. Records made before setSpeedLimit runs use a limit of 0.
     */
    private F60CSVDailyRecord getCurrentRec(long time) throws Exception {
        GregorianCalendar gc = TimeUtils.newCalendar(time);
        long vehDate = TimeUtils.resetMidnight(gc);
        if (_currentRec == null) {
            _currentRec = new F60CSVDailyRecord(speedLimit);
            _currentRec.setFirstdate(vehDate);
            data.put(vehDate, _currentRec);
            index.add(_currentRec);
            return _currentRec;
        }

        // Out-of-order times still work: an earlier day already stored is found again through the
        // map instead of being duplicated.
        if (!_currentRec.isInside(time)) {
            F60CSVDailyRecord obj = data.get(vehDate);
            if (obj == null) {
                _currentRec = new F60CSVDailyRecord(speedLimit);
                _currentRec.setFirstdate(vehDate);
                data.put(vehDate, _currentRec);
                index.add(_currentRec);
            } else {
                _currentRec = obj;
            }
        }
        return _currentRec;
    }

    public boolean doFilter(Vehicle vehicle) throws Exception {
        // The vehicle goes into the day record first and is then forwarded to the old
        // individual-vehicle writer when that is enabled.
        F60CSVDailyRecord rec = getCurrentRec(vehicle.getTime());
        rec.addVeh(vehicle);
        if (getUseIndVeh_Old()) {
            indVeh_Old.consume(vehicle);
        }
        return true;
    }

    public boolean doFilter(WimnetTally tly) throws Exception {
        F60CSVDailyRecord rec = getCurrentRec(tly.getTime());
        rec.addTally(tly);
        return true;
    }

    private void _printHeader() {
        print("NBTS,NBLTS,TYPE,AUST,LOW,HIGH,DATE");
        // Hour columns are zero-padded: for example, i = 5 prints ",V05" and i = 14 prints ",V14".
        for (int i = 0; i < 24; i++) {
            print(",V");
            if (i < 10) {
                print("0");
            }
            print(i);
        }
        println("");
    }

    private void _printAllRecs() {
        _printHeader();
        // With no data only the header is written.
        if (index.size() == 0) {
            return;
        }
        Collections.sort(index);
        if (printPartialDays) {
            _printRec(index.get(0));// clipped day
        }
        // A single day is printed at most once, by the first-day branch above, and only when
        // partial days are allowed.
        if (index.size() == 1) {
            return;
        }
        // Prints the interior days only. For example, with 4 sorted days, indexes 1 and 2 are
        // printed here, and 0 and 3 only when partial days are on.
        for (int i = 1; i < index.size() - 1; i++) {
            _printRec(index.get(i));
        }
        if (printPartialDays) {
            _printRec(index.get(index.size() - 1));// clipped day
        }
    }
    private char DELIMITER = ',';

    private void _printRec(F60CSVDailyRecord rec) {
        String theDate = F60CSVReader.sdf.format(new Date(rec.getFirstdate()));
        // Classes run from 1 to 14, so row 0 of classByHourEdgeDist is never printed.
        for (int vehclass = 1; vehclass < F60CSVDailyRecord.NUMBER_OF_CLASSES + 1; vehclass++) {
            _printClassRec(theDate, vehclass, rec.classByHourEdgeDist[vehclass]);
        }
        // The 13 edges give 12 speed rows. Row n covers edges n-1 to n and prints the count from
        // speedEdgeDist[n-1].
        for (int speedBin = 1; speedBin < rec.speedBinBoundaries.length; speedBin++) {
            _printSpeedRec(theDate, rec.speedBinBoundaries[speedBin - 1],
                    rec.speedBinBoundaries[speedBin],
                    rec.speedEdgeDist[speedBin - 1]);
        }
    }

    private void _printClassRec(String theDate, int vehclass,
            F60CSVRecord classEdgeDist) {
        print(NBTS);
        print(DELIMITER);
        print(NBLTS);
        print(DELIMITER);
        print('V');// stands for vehicle (we could short circuit this)
        print(DELIMITER);
        print(vehclass);
        print(DELIMITER);
        // Class rows carry zero in the LOW and HIGH columns; speed rows carry zero in the AUST
        // column instead.
        print(0);
        print(DELIMITER);
        print(0);
        print(DELIMITER);
        print(theDate);
        for (int hour = 0; hour < 24; hour++) {
            print(DELIMITER);
            print(classEdgeDist.V[hour]);
        }
        println();
    }

    private void _printSpeedRec(String theDate, int speedBinBoundary1,
            int speedBinBoundary2, F60CSVRecord speedEdgeDist) {
        print(NBTS);
        print(DELIMITER);
        print(NBLTS);
        print(DELIMITER);
        print('S');// stands for speed (we could short circuit this)
        print(DELIMITER);
        print(0);
        print(DELIMITER);
        print(speedBinBoundary1);
        print(DELIMITER);
        print(speedBinBoundary2);
        print(DELIMITER);
        print(theDate);
        for (int hour = 0; hour < 24; hour++) {
            print(DELIMITER);
            print(speedEdgeDist.V[hour]);
        }
        println();
    }

    /**
     * Adds up, over every stored day, the class's vehicles with rounded speeds from fromSpeedKPH
     * up to but not including toSpeedKPH.
     */
    public int getClassSpeed(int vehClass, int fromSpeedKPH, int toSpeedKPH) {
        int result = 0;
        F60CSVDailyRecord rec;
        Iterator<F60CSVDailyRecord> days = index.iterator();
        while (days.hasNext()) {
            rec = days.next();
            result += rec.getClassSpeed(vehClass,
                    fromSpeedKPH,
                    toSpeedKPH);
        }

        return result;
    }

    /**
     * returns the total volume of vehicles that are within the speed window,
     * leaving out the motorcycle class.
     */
    public int getTotalInSpeed(int fromSpeedKPH, int toSpeedKPH) {
        int result = 0;
        F60CSVDailyRecord rec;
        Iterator<F60CSVDailyRecord> days = index.iterator();
        while (days.hasNext()) {
            rec = days.next();
            // Class 14 is skipped because the day records already copy every motorcycle into class
            // 1; counting it again would double them.
            for (int vehClass = 1; vehClass < numberOfClasses() + 1; vehClass++) {
                if (vehClass == F60CSVDailyRecord.ARX_MOTORCYCLE_CLASS) {
                    continue;
                }
                result += rec.getClassSpeed(vehClass,
                        fromSpeedKPH,
                        toSpeedKPH);
            }
        }

        return result;
    }

    public double getPercentile(int vehClass, double percentile) {
        return 0.0;
    }

    public double getAverage(int vehClass) {
        double sumOfSpeeds = 0;
        int numberOfVehicles = 0;
        F60CSVDailyRecord rec;
        Iterator<F60CSVDailyRecord> days = index.iterator();
        while (days.hasNext()) {
            rec = days.next();
            // Speeds are held in 1 km/h histogram steps from 0 to 199, so each step's count is
            // weighted by its integer speed. Returns 0 when no vehicles are found instead of
            // dividing by zero.
            for (int speedKPH = 0; speedKPH < 200; speedKPH++) {
                int numInBin = rec.getClassSpeed(vehClass, speedKPH);
                numberOfVehicles += numInBin;
                sumOfSpeeds += (numInBin * speedKPH);
            }

        }
        if (numberOfVehicles > 0) {
            return (sumOfSpeeds / numberOfVehicles);
        }
        return 0;
    }

    public double getAverage() {
        double sumOfSpeeds = 0;
        int numberOfVehicles = 0;
        F60CSVDailyRecord rec;
        Iterator<F60CSVDailyRecord> days = index.iterator();
        while (days.hasNext()) {
            rec = days.next();
            for (int speedKPH = 0; speedKPH < 200; speedKPH++) {
                // As in getTotalInSpeed, class 14 is left out because its vehicles are already
                // inside class 1.
                for (int vehClass = 1; vehClass < numberOfClasses() + 1; vehClass++) {
                    if (vehClass == F60CSVDailyRecord.ARX_MOTORCYCLE_CLASS) {
                        continue;
                    }
                    int numInBin = rec.getClassSpeed(vehClass, speedKPH);
                    numberOfVehicles += numInBin;
                    sumOfSpeeds += (numInBin * speedKPH);
                }
            }

        }
        if (numberOfVehicles > 0) {
            return (sumOfSpeeds / numberOfVehicles);
        }
        return 0;
    }

    public int getClassSpeedCell(int vehClass, int speedBin) {
        // Cell n spans edges n and n+1, so n may run from 0 to 11. For example, with a 60 km/h
        // limit, cell 0 spans 0 to 40 and cell 11 spans 90 to 999.
        int fromSpeedKPH = getSpeedBin(speedBin);
        int toSpeedKPH = getSpeedBin(speedBin + 1);
        return getClassSpeed(vehClass, fromSpeedKPH, toSpeedKPH);
    }

    public int numberOfSpeeds() {
        return F60CSVDailyRecord.NUMBER_OF_SPEEDS;
    }

    /**
     * Indexes 0 to 12 are valid; the edges come from the current speed limit through the
     * boundaries template.
     */
    public int getSpeedBin(int i) {
        return boundaries.speedBinBoundaries[i];
    }

    public int numberOfClasses() {
        return F60CSVDailyRecord.NUMBER_OF_CLASSES;
    }

    @Override
    public String toString() {
        return "F60CSVConsumer";
    }

}
