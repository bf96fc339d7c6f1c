/*
 * Reads a tab-separated wind and temperature text file and passes each data row on as a Vehicle
 * record. The constructor marks the data as text that has temperature but no weight. doProduce
 * skips two header lines, parses each later line into a WindFileRec, converts it to a Vehicle,
 * stamps it with the site's first position id and forwards it.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.EquipmentVendor;
import com.wellalin.traffic.filters.TrafficFileDecoder;

import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

public class WindFileDecoder extends TrafficFileDecoder {
	public WindFileDecoder() {
		super();
		// The weight and temperature flags below are set after this call, so their values are the
		// ones that remain.
		super.getInfo().dataTypes.setWIMStandardProperties(false);
		super.getInfo().dataTypes.hasWeight = false;
		super.getInfo().dataTypes.hasTemperature = true;
		super.getInfo().key = "vr_wind";
		super.getInfo().description = "ElnoRel wind speed";
		super.getInfo().setVendor(EquipmentVendor.ElnoRel);
		super.getInfo().device = "N/A";
		super.getInfo().setFormatAsText(true);
		super.getInfo().setChannel(1,1);
	}

	public void doProduce(String fileName) throws Exception {
		LineNumberReader reader = new LineNumberReader( new FileReader(fileName) );
		try {
			// The id is read once from position 0, and every record in the file gets that same id.
			int locid = super.getSite().getPosition(0).getId();

			reader.readLine(); // skip 1st line
			reader.readLine(); // skip 2nd line

			// Each remaining line must hold seven tab-separated fields or parse throws; the
			// exception leaves this method only after the finally block closes the reader.
			while (reader.ready()) {
				String line = reader.readLine();
				WindFileRec wfr = parse(line);
				Vehicle vehicle = wfr.toVehicle(); 
				vehicle.setLocId(locid);
				super.forward(vehicle);
			}
		} finally {
			reader.close();
		}
	}
	
	private WindFileRec parse(String line) {
		WindFileRec result = new WindFileRec();
		// StringTokenizer skips empty tokens, so two tabs in a row merge and the later fields
		// shift one place left.
		StringTokenizer st = new StringTokenizer(line, "\t");
		result.Date = st.nextToken();
		result.Time = st.nextToken();
		result.Wind_1 = Integer.parseInt(st.nextToken());
		result.Wind_2 = Integer.parseInt(st.nextToken());
		result.Wind_dir = Integer.parseInt(st.nextToken());
		result.Air_temp = Integer.parseInt(st.nextToken());
		result.Deck_temp = Integer.parseInt(st.nextToken());	
		return result;
	}
}
