/*
 * Writes the vehicles of RawTrafficData as a comma-separated file with CRLF line ends. export
 * fixes the column list and the output name, and convertTo prints a title row followed by one row
 * per vehicle that passes vehicleFilter. toLine renders each vehicle by asking every
 * TirtlFileField in turn for its value.
 */
package gov.elnorel.traffic.encoders;

import com.wellalin.traffic.codecs.tirtl.TirtlFileField;
import com.wellalin.traffic.codecs.tirtl.TirtlFilename;
import com.wellalin.traffic.codecs.tirtl.TirtlFilenameInfoData;
import com.wellalin.traffic.common.GCExportSingleImpl;

import geocounts.gcf.export.GeoCountsExportInfo;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.VehicleRec;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class TISTirtlEncoder extends GCExportSingleImpl {

	public TISTirtlEncoder() {
	}

    public GeoCountsExportInfo getInfo() {
    	GeoCountsExportInfo result = new GeoCountsExportInfo();
    	result.version = "1.0";
    	result.description = "TIRTL CSV";
    	result.manufacturer = "CEOS";
    	result.ext = "csv";
        return result;
    }

	public void init(String param) throws Exception {
	}
	
	@Override
	public boolean canExport(RawTrafficDataFilename fileName, RawTrafficDataHeader header) {
		// Export is offered only when the header's VV reports recording.
		return header.VV.isRecording();
	}

	private String toTIRTL_TIS_Filename(RawTrafficDataFilename fileName, RawTrafficData rawData) throws Exception {
		// TIRTL generates  T0141-vehicle-2011-01-01.csv
		TirtlFilename.TirtlFilenameInfo info = TirtlFilename.newInfo("T0141-vehicle-2011-01-01.csv");
		((TirtlFilenameInfoData) info).stationID = fileName.getStationID();
		((TirtlFilenameInfoData) info).dateTime.year = fileName.startDateTime[0];
		((TirtlFilenameInfoData) info).dateTime.month = fileName.startDateTime[1]-1;
		((TirtlFilenameInfoData) info).dateTime.day = fileName.startDateTime[2];
		// The info object is parsed from a template name, then its station and date are
		// overwritten. The stored month is one less than startDateTime[1], so 3 is stored as 2.
		return info.toString();
	}

	public String export(RawTrafficDataFilename fileName, RawTrafficData rawData, File dirToWriteData, boolean metricOrUSCustomary) throws Exception {
	    final List<TirtlFileField> fields = new ArrayList<TirtlFileField>();
	    // This order must match the 14 column titles printed by convertTo, because row values are
	    // written in list order.
	    fields.add(TirtlFileField.FIELD_DATE);
	    fields.add(TirtlFileField.FIELD_TIME);
	    fields.add(TirtlFileField.FIELD_ZONE);
	    fields.add(TirtlFileField.FIELD_TV_SEC);
	    fields.add(TirtlFileField.FIELD_TV_USEC);
	    fields.add(TirtlFileField.FIELD_SITE);
	    fields.add(TirtlFileField.FIELD_LANE);
	    fields.add(TirtlFileField.FIELD_NAME);
	    fields.add(TirtlFileField.FIELD_VELOCITY);
	    fields.add(TirtlFileField.FIELD_ACCELERATION);
	    fields.add(TirtlFileField.FIELD_WB_M);
	    fields.add(TirtlFileField.FIELD_CENTER);
	    fields.add(TirtlFileField.FIELD_WIDTH);
	    fields.add(TirtlFileField.FIELD_AXLES);
	    final File output = new File(dirToWriteData, toTIRTL_TIS_Filename(fileName, rawData));
	    // Opening the file creates or truncates it, and throws FileNotFoundException when it
	    // cannot be created.
	    final PrintStream out = new PrintStream(output);
	    try {
	        convertTo(fileName, rawData, fields, out);
	        // PrintStream keeps write errors to itself; a failed write must not pass as exported.
	        if (out.checkError())
	            throw new IOException("Could not write " + output);
	    } finally {
	        out.close();
	    }
	    return output.getName();
	}

	/**
	 * CEOS format, vehicle record:
	 * <pre>
	 * | 2010-11-02 | 21:32:38.987 |  +10 |    46952 |  338720 | 
	 *        T0021 |    1 | None |   107 |           |      65 |  165 |  14550 |     5 | 
	 * |    21 | 
	 * </pre>
     */
	public void convertTo(RawTrafficDataFilename fileName, RawTrafficData rawData, List<TirtlFileField> fields, final PrintStream output) {
		// Explicit CR and LF give the same row ends on every platform, unlike println, which uses
		// the platform line separator.
		output.print("date,time,zone,tv_sec,tv_usec,site,lane,class,velocity,acceleration,wheelbase,centre,width,axle_count");
		output.print('\r');
		output.print('\n');
	    
	    rawData.observations(vehicleFilter, rec -> {
			String line =  toLine(fileName, rawData.header, rec, fields);
			if ( line != null ) {
				output.print(line);
				output.print('\r');
				output.print('\n');
			}
	    });
	}
	
	private String toLine(RawTrafficDataFilename fileName, RawTrafficDataHeader header, VehicleRec rec, List<TirtlFileField> fields) {
		String fieldValue;
		StringBuilder result = new StringBuilder();
		for ( TirtlFileField field : fields ) {
			// A comma is added before each field once the row holds any text, and a null value
			// appends nothing.
			if ( result.length() > 0 ) result.append(',');

			fieldValue = field.getValue(fileName, header, rec);
			if ( fieldValue != null ) {
				result.append( fieldValue );
			}
		}
		return result.toString();
	}
	
}
