/*
 * Writes one CSV row per vehicle with station id, lane number, date, time, class and speed.
 * beforeOpen runs first: it caches the station id and lane number and prints the heading. Each
 * doFilter call then formats the vehicle with toString(Vehicle) and prints it.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.codecs.metrocount.Profile;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.LoggingPositionList;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleConsumer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Writes a CSV line for each vehicle passed to "doFilter"
 */
public class INDVEHCSVConsumer extends VehicleConsumer{

    /**
     * The comma inside the pattern splits date and time into the DATE and TIME columns of the
     * heading.
     */
    public final SimpleDateFormat sdf = new SimpleDateFormat("d/MM/yyyy,H:mm:ss");
    /**
     * Speed to one decimal place, so 87.46 prints as 87.5.
     */
    public final DecimalFormat df = new DecimalFormat("0.0");

    private String NBTS;
    private int NBLTS;

    public INDVEHCSVConsumer() {
        super(1, false);
    }

    @Override
    protected void beforeOpen() throws Exception{

        NBTS = super.getSite().getClientID();

        LoggingPositionList locations = super.getSite().getMonitoredPositions();

        NBLTS = 0;

        // The lane is looked up by this consumer's location id, and its client id becomes NBLTS.
        LoggingPosition llp = locations.getPositionById(super.getLocId());

        try {

            NBLTS = Integer.parseInt(llp.getClientID());

        } catch (Exception e) {

            // keep 0 when the location id is missing or not numeric
        }

        _printHeader();
    }

    protected String toString(Vehicle vehicle) {

        String theDate = sdf.format(vehicle.getDate());

        StringBuilder result = new StringBuilder();

        result.append(NBTS);

        result.append(DELIMITER);

        result.append(NBLTS);

        result.append(DELIMITER);

        result.append(theDate);

        result.append(DELIMITER);

        // The class is written in the arx scheme, converted from the vehicle's class value.
        result.append(Profile.SchemeEnum.arx.FromAustroads94M(vehicle.getVehicleClass()));

        result.append(DELIMITER);

        result.append(df.format(vehicle.getSpeed()));

        return result.toString();
    }

    public final boolean doFilter(Vehicle vehicle) throws Exception{

        println(toString(vehicle));

        return true;
    }

    private void _printHeader(){

        println("NBTS,NBLTS,DATE,TIME,CLASS,SPEED");
    }

    private char DELIMITER = ',';

    @Override
    public String toString(){

        return "INDCSVConsumer";
    }
}
