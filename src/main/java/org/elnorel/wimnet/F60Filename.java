/*
 * Builds and parses names of the form WORKORDER_STAT_LOC_F60.CSV for a station with one position.
 * fromString splits a name into three parts and fromValues stores them on a new one-position
 * station. getFilename reads them back and rebuilds the name with fixed-width zero padding.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.common.FileNamingConvention;
import com.wellalin.traffic.common.TrafficMonitoringStation;

public class F60Filename extends FileNamingConvention{

    //override part
    protected String TRAILING_IDENTIFIER = "F60";

    //override part
    protected String EXT = "CSV";

    @Override
    public void fromString(String value) throws Exception{

        // Only the first three underscores matter: for 1234_00567_0001_F60.CSV the parts are 1234,
        // 00567 and 0001. A name with fewer than three underscores makes substring throw.
        int pos1 = value.indexOf('_');
        int pos2 = value.indexOf('_', pos1 + 1);
        int pos4 = value.indexOf('_', pos2 + 1);

        fromValues(
          value.substring(0, pos1)
        , value.substring(pos1 + 1 , pos2)
        , value.substring(pos2 + 1 , pos4)
        );
    }

    public void copyFrom(F60Filename f60File) throws Exception{

        fromString(f60File.toString());
    }

    /**
     * Set all identity and form values
     */
    public void fromValues(String workOrderId, String STAT, String LOC){

        TrafficMonitoringStation spn = new TrafficMonitoringStation(1);

        spn.setClientID(STAT);
        spn.getPosition(0).setClientID(LOC);

        set(spn, spn.getPosition(0), 0l, 0l, 0l, workOrderId);
    }

	@Override
	public String getFilename() throws Exception {
		
		return getFilename(
            getProjectId()
          , getSite().getClientID()
          , getPosition().getClientID()
        );
	}
	
    /**
     * Override part
     */
    @Override
    public String getFilename(String workOrderId, String STAT, String LOC) {

        StringBuffer result = new StringBuffer();

        pad(workOrderId, 4, result);

        result.append('_');

        // STAT and LOC are turned into integers first, so 00567 becomes 567 and pads back to
        // 00567, while a non-numeric ab becomes 0 and pads to 00000.
        pad(ensureInt(STAT, 0), 5, result);

        result.append('_');

        pad(ensureInt(LOC, 0), 4, result);

        result.append("_" + TRAILING_IDENTIFIER + "." + EXT);

        return result.toString();
    }

    private String ensureInt(String value, int defaultValue){

        int result = defaultValue;

        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            // keep the default value
        }

        return Integer.toString(result);
    }

    public static void pad(String value, int digits, StringBuffer result){

        if (value == null) {
            value = "";
        }

        // Values that are too long keep their leading characters, so 123456 at 5 digits gives
        // 12345. Shorter values are left-padded with zeros, and null gives all zeros.
        if (value.length() > digits) {

            result.append(value.substring(0, digits));
        } else {

            for (int i = value.length(); i < digits; i++) {

                result.append('0');
            }

            result.append(value);
        }
    }
}
