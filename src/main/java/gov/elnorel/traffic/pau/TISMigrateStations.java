/*
 * Writes a CSV file describing every station in a named station group, for the "tisexportstations"
 * command. doPerform finds the group by description and loads its stations. For each station it
 * fills a TISImportStationFields record with fromStation and appends it to a temp file through
 * TISImportStationFile. That file writes a fixed header first and one CRLF-terminated line per
 * record. The result is the file name plus the station count.
 */
package gov.elnorel.traffic.pau;

import bias.security.User;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.pau.MonitorDisplay;
import com.wellalin.traffic.actions.pau.PAUCommandStructure;
import com.wellalin.traffic.actions.pau.ScriptExecutionEnvironment;
import com.wellalin.traffic.actions.pau.WellalinSystemCommand;
import com.wellalin.traffic.actions.pau.WellalinSystemCommandInfo;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.ps.PsSiteSearchKey;

import gov.elnorel.traffic.HomogeneousFlowNumber;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

public class TISMigrateStations extends WellalinSystemCommand {

	@Override
	protected void initInfo(WellalinSystemCommandInfo result) {
		result.command="tisexportstations";
		result.summaryInfo="Produce a file of TIS station records";
		result.isLongRunning = true;
		result.returnValue="Output file";
		result.printResultOnCompletion = CompletionPrintOperation.printreturnvalue;
	}

	@Override
	public void printHelpUsage(User user, MonitorDisplay out) {
		out.printCommandSyntax(getCommand(), "groupdesc");
		out.printHelpParameter("groupdesc",ParamRequiredStatus.always ,"Description of a station group to export");
		out.printExample(getCommand(), "All TIS", "Extracts data for 'All TIS'", null);
	}

	@Override
	protected String doPerform(PAUCommandStructure command, ScriptExecutionEnvironment env, MonitorDisplay consoleOut,
			WimnetProgressMeter meter) throws Exception {
		
		// load the station group
		SiteGroup sg = super.getService().getPs().getPsSitegroup().getSiteGroupByDescription(command.getParam(0));
		
		// get all the stations in the station group
		StationList stations = new StationList();
		// Uses sg.getName(), so a description that matches no group fails here if the lookup
		// returns null.
		super.getService().getPs().getPsSite().getStations(PsSiteSearchKey.BY_STATIONGROUP	, sg.getName(),true, true, -1, stations);
		
		meter.setProgressTarget(stations.size());
		
		// The constructor creates the temp file and writes the header at once; the finally block
		// closes it even when a station record throws part way through.
		TISImportStationFile output = new TISImportStationFile( env.createTempFile("csv"));
		try{
			int i=0;
			for(TrafficMonitoringStation station : stations ){
				TISImportStationFields rec = new TISImportStationFields();
				rec.fromStation(station);
				output.write(rec);
				// The meter receives the index before it is incremented, so the last value
				// reported is size minus 1.
				meter.progress(i++);
			}
		} finally {
			output.close();
		}
		// Reports only the file's name (no directory) together with how many stations were loaded.
		return output.getFilename() + " contained " + stations.size() + " stations";
	}
	
	
	/**
	 * Inner (non-static) class, so it can only be created through a TISMigrateStations instance.
	 */
	public class TISImportStationFile implements Closeable {

	    private PrintWriter out;
	    private String filename;
	    
	    /**
	     * PrintWriter(File) creates or truncates the file and throws FileNotFoundException if it
	     * cannot be opened.
	     */
	    public TISImportStationFile(File f) throws FileNotFoundException{
	        out = new PrintWriter(f);
	        filename = f.getName();
	        // The header's column order must stay in step with toString, which writes direction 1
	        // before direction 0.
	        out.print("SITE ID,LATITUDE,LONGITUDE,HOMOGENIOUS FLOW ID DIRECTION 1,HOMOGENIOUS FLOW ID DIRECTION 0,COUNT TYPE,COUNT DURATION,COMMENT TEXT");
	        out.print("\r\n");
	        out.flush();
	    }

	    public void write(TISImportStationFields rec ){
	    	String line = toString(rec);
	        out.print(line);
	        out.print("\r\n");
	        // Flushing after every line means the file on disk holds every record written so far,
	        // even before close.
	        out.flush();
	    }
	    
	    /**
	     * Fields are joined with bare commas and no quoting. Only COUNT_DURATION and COMMENT_TEXT
	     * pass through removeCommas, and StringBuilder writes a null SITE_Number as "null".
	     */
	    public String toString(TISImportStationFields rec){
	        StringBuilder result = new StringBuilder();
	        result.append(rec.SITE_Number);
	        result.append(',');
	        result.append(rec.LATITUDE);
	        result.append(',');
	        result.append(rec.LONGITUDE);
	        result.append(',');
	        result.append(rec.HOMOGENIOUS_FLOW_ID_DIRECTION_1);
	        result.append(',');
	        result.append(rec.HOMOGENIOUS_FLOW_ID_DIRECTION_0);
	        result.append(',');
	        result.append(rec.COUNT_TYPE);
	        result.append(',');
	        result.append(removeCommas(rec.COUNT_DURATION));
	        result.append(',');
	        result.append(removeCommas(rec.COMMENT_TEXT));
	        return result.toString();
	    }

	    private String removeCommas(String value) {
	    	// A null value becomes an empty field, and each comma becomes a space, e.g. "Main St,
	    	// North" becomes "Main St  North".
	    	return (value != null) ? value.replace(',',' ') : "";
		}

		public String getFilename(){ return filename; }

	    @Override
	    public void close() throws IOException {
	        out.close();
	    }
	}
	
	/** Information about one station to submit to TIS.
	 *
	 */
	public class TISImportStationFields {
	    public String SITE_Number;
	    public double LATITUDE ;
	    public double LONGITUDE ;
	    public int HOMOGENIOUS_FLOW_ID_DIRECTION_1;
	    public int HOMOGENIOUS_FLOW_ID_DIRECTION_0;
	    /**
	     * fromStation never changes this, so every row gets the same count type.
	     */
	    public String COUNT_TYPE = "APARX";
	    public String COUNT_DURATION;
	    public String COMMENT_TEXT;

	    public void fromStation( TrafficMonitoringStation station ){
	        SITE_Number = station.getClientID();
	        // Element 0 of getLatLng is stored as latitude and element 1 as longitude.
	        LATITUDE = station.getLatLng()[0];
	        LONGITUDE = station.getLatLng()[1];
	        HomogeneousFlowNumber[] flowNumbers = HomogeneousFlowNumber.fromStation(station);
	        // Flow number 0 goes to direction 0 and flow number 1 to direction 1; fromStation
	        // needs at least two entries or indexing throws.
	        HOMOGENIOUS_FLOW_ID_DIRECTION_0 = flowNumbers[0].asInt();
	        HOMOGENIOUS_FLOW_ID_DIRECTION_1 = flowNumbers[1].asInt();

	        COUNT_DURATION = station.isContinuousMonitoring() ? "Continuous" : "Short duration";
	        // Road and description joined by a space; any commas here are replaced later by
	        // removeCommas.
	        COMMENT_TEXT = station.getRoad() + " " + station.getDescription();
	    }
	}

	
}
