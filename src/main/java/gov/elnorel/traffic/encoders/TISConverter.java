/*
 * Wraps a two-step conversion behind the aggregator interface. A vendor input converter, picked by
 * the 'I' switch, first turns a native traffic file into a GeoCounts text file. That file is
 * decoded into RawTrafficData, enriched with the monitoring station's labels and channel details,
 * and handed to the exporter picked by the 'O' switch. The constructor registers both switches,
 * configSet reads them into inputFormat and outputTIS, and aggregate uses both, so configSet has
 * to run before aggregate for anything to be exported. Station ID and date lookups for a file are
 * delegated to the chosen VendorInputFormat.
 */
package gov.elnorel.traffic.encoders;

import com.deus.wim.wellalin.WellalinPRNData;
import com.wellalin.geocounts.fileconverters.GCDummyConverter;
import com.wellalin.geocounts.fileconverters.TrafficServerExportFactory;
import com.wellalin.geocounts.fileconverters.TrafficServerFileConverterFactory;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.filters.DecoderConfigurationData;
import com.wellalin.traffic.filters.DecoderConfigurationSwitch;
import com.wellalin.traffic.filters.EquipmentVendor;
import com.wellalin.traffic.processor.TrafficFileAggregator;

import geocounts.GeoCountsRawFileConverter;
import geocounts.GeoCountsRawFileConverterOptions;
import geocounts.SimpleContinuePredicate;
import geocounts.formats.io.RawTrafficDataFileTXTDecoder;
import geocounts.gcf.export.GeoCountsExportFactory;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.ChannelLaneData;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.StationLabelElementField;

import java.io.File;
import java.util.Set;

// Converts vendor input files to GeoCounts data and exports them in a selectable TIS output format.
public class TISConverter extends TrafficFileAggregator {

    public TISConverter() {
    	super();
    	super.getInfo().dataTypes.setWIMStandardProperties(false);
    	super.getInfo().dataTypes.hasTemperature = false;
        super.getInfo().key = "vr_tis_converters";
        super.getInfo().description = "ElnoRel TIS converters";
        super.getInfo().setVendor(EquipmentVendor.ElnoRel);
        super.getInfo().device = "N/A";
        super.getInfo().setFormatAsText(true);
        super.getInfo().setChannel(1, 16);
    	// Set before the switch is built because its name becomes the 'I' default. An unconfigured
    	// converter therefore selects none, whose createInput returns null, so aggregate exports
    	// nothing.
    	inputFormat = VendorInputFormat.none;
    	DecoderConfigurationSwitch inputFormats = DecoderConfigurationSwitch.createAsEnumerated('I', VendorInputFormat.values(), inputFormat.name());
    	inputFormats.heading = "Vendor input formats";
    	inputFormats.description = "Select the input vendor format you wish to convert from";
    	super.getInfo().addDecoderSwitch(inputFormats);
    	
    	// This works because field initializers run right after super() and before the rest of
    	// this body, so exportFactory already exists here. The keys are copied in the set's
    	// iteration order and the first one becomes the 'O' default; with no keys the default is
    	// null.
    	Set<String> keys = exportFactory.getFormatKeys(true);
    	String outputKeys[] = new String[keys.size()];
    	int i = 0;
    	for ( String k: keys ) {
    		outputKeys[i++] = k;
    	}
    	DecoderConfigurationSwitch outputFormats = DecoderConfigurationSwitch.createAsEnumerated('O', outputKeys, outputKeys.length > 0 ? outputKeys[0]:null);
    	outputFormats.heading = "TIS output formats";
    	outputFormats.description = "Select the output TIS format you wish to convert to";
    	super.getInfo().addDecoderSwitch(outputFormats);
    }
    
    private final TrafficServerExportFactory exportFactory = new TrafficServerExportFactory();
    
    private GeoCountsExportFactory.GeoCountsExportSingle outputTIS = null;

	private VendorInputFormat inputFormat;
    
	@Override
    protected void configSet(DecoderConfigurationData data) throws Exception {
    	// The current inputFormat serves as the fallback. A value that names no VendorInputFormat
    	// constant makes valueOf throw IllegalArgumentException.
    	String inputFormatKey = data.getEnumeratedSwitch('I', inputFormat.name());
    	inputFormat = VendorInputFormat.valueOf(inputFormatKey);
    	String outputFormatKey = data.getEnumeratedSwitch('O', null);
    	// While outputTIS is null, aggregate returns 0 without exporting.
    	outputTIS = exportFactory.newExportSingle(outputFormatKey);
    }
	
   	public int isRecognized(File file) {
		return 0;
	}

	public String getStationId(File file) throws Exception {
		return inputFormat.getStationID(file);
	}

	public long getDate(File file) throws Exception {
		return inputFormat.getDate(file);
	}

	/**
	 * Returns 1 when one TIS file is written into destinationFolder. Returns 0 when the input
	 * converter, the exporter, the file or the decoded header is not accepted. Station validation
	 * errors are thrown instead.
	 */
	public int aggregate(TrafficMonitoringStation station_must_not_be_null, File nativeTrafficDataFile, File destinationFolder, WimnetProgressMeter.MeterCounter meter) throws Exception {
		
		if ( destinationFolder.exists() == false ) {
			destinationFolder.mkdir();
		}
		
		// Every format except viper_b2 and geocounts requires a station with a client ID, so none
		// also throws here for a null station before it can return 0.
		if ( inputFormat.requiresStation() ) {
			if ( station_must_not_be_null==null ) {
				throw new Exception("Station is null");
			}
			if ( station_must_not_be_null.getClientID()==null ) {
				throw new Exception("Station ID is null");
			}
		}
    	
	    GeoCountsRawFileConverter input = inputFormat.createInput();
	    if ( input==null ) {
	    	return 0;
	    }
	    if ( outputTIS==null ) {
	    	return 0;
	    }
	    if ( input.canConvert(nativeTrafficDataFile) == false ) {
	    	return 0;
	    }
	    
		RawTrafficDataFileTXTDecoder decoder = new RawTrafficDataFileTXTDecoder();
		decoder.options.setAddBody(true);
    	RawTrafficData rawGCData = new RawTrafficData();
    	RawTrafficDataFilename writtenToFilename = new RawTrafficDataFilename();
		
	    if ( input instanceof GCDummyConverter == false ) {
	    	// Convert to GeoCounts (some of the decoders need to receive TS-XXXX.txt files)
		    File gcFolder = new File(destinationFolder, "gc");
		    gcFolder.mkdirs();
	    	GeoCountsRawFileConverterOptions options = input.createOptions();
	    	String writtenTo = input.convert(nativeTrafficDataFile, gcFolder, options, new SimpleContinuePredicate());
		    writtenToFilename.fromString(writtenTo);
		    File from = new File(gcFolder, writtenTo);
		    // When the converter's filename carries a station ID other than the station's client
		    // ID (compared ignoring case), the file is renamed under the client ID, deleting any
		    // file already at that name, so the exported name follows the station. For example, a
		    // written ID A1 with client ID B2 gives the B2 filename.
		    if ( station_must_not_be_null!=null ) {
		    	if ( writtenToFilename.getStationID().equalsIgnoreCase(station_must_not_be_null.getClientID()) == false ) {
		    		writtenToFilename.setStationID(station_must_not_be_null.getClientID());
		    		File dest = new File(gcFolder, writtenToFilename.toString());
		    		dest.delete();
		    		from.renameTo(dest);
		    		from = dest;
		    	}
		    }
	    	decoder.load(from, rawGCData);
	    } else {
			// 201101071049538108215965.txt
	    	decoder.load(nativeTrafficDataFile, rawGCData);
		    writtenToFilename.fromString(nativeTrafficDataFile.getName());
	    }
		
	    // Done before canExport and export so that both see the station's speed limits,
	    // directions, lanes and labels. The GR660 exporter, for example, reads the speedlimit
	    // label to place its speed bins.
	    if ( station_must_not_be_null!=null) {
		    // Copy wellalin station label data to rawGCData so that it can be migrated to TIS
		    applyStationChannelInfo(station_must_not_be_null, rawGCData.header);
	    	WellalinPRNData.applyStationLabels(station_must_not_be_null, true, rawGCData.header.F.FU, rawGCData.header.S);
	    }
	    
    	if ( outputTIS.canExport(writtenToFilename, rawGCData.header) ) {
    		outputTIS.setFilters(null, null);
    		outputTIS.export(writtenToFilename, rawGCData, destinationFolder, true/*don't care about US Customary vs Metric*/);
    		return 1;
    	}
 
	    return 0;
	}

	/**
	 * A channel whose position lookup throws or returns null is left unchanged. Speed limits are
	 * added only when positive. Direction and lane are filled only while still undefined, so
	 * values decoded from the data take precedence over station settings.
	 */
	private void applyStationChannelInfo(TrafficMonitoringStation station, RawTrafficDataHeader header) {
		for ( ChannelData ch: header.getAllChannels() ) {
	    	LoggingPosition lp = null;
			try {
				lp = station.getPositionFromChannel(ch.getChannelID());
			} catch ( Exception e ) {}
			if ( lp != null ) {
	        	if ( lp.getSpeedAsInt() > 0 ) {
	            	header.S.SL.addChannelLabel(ch.getChannelID(), StationLabelElementField.speedlimit, Integer.toString(lp.getSpeedAsInt()));
	        	}
	        	if ( ch.to1.getDir() == ChannelDirEnum.undefined ) {
	            	ch.to1.setDir(ChannelDirEnum.fromCode( lp.getDirection().code() ));
	        	}
	        	if ( ch.to1.lane == ChannelLaneData.undefined ) {
	        		ch.to1.lane = ChannelLaneData.fromCode(lp.getLaneAsInt());
	        	}
	        }
		}
	}
	
	
	/**
	 * Each constant's name doubles as its converter key, except none, which has no converter.
	 */
	public static enum VendorInputFormat {
		
		none {
			protected String getConverterID() {
				return null;
			}
			public String getStationID(File f) {
				return null;
			}
		},
		
	    tirtl_csv {
			public String getStationID(File f) {
				return null;
			}
	    },
	    
	    cross_class_armitage {
			public String getStationID(File f) {
				return null;
			}
	    },
	    
	    viper_b2 {
			public boolean requiresStation() {
				return false;
			}
			public String getStationID(File f) {
				return null;
			}
	    },
	    
	    citylink {
			public String getStationID(File f) {
				return null;
			}
	    },
	    
		/**
		 * Only this format yields a station ID, parsing it from the file name; a name that fails
		 * to parse yields null.
		 */
		geocounts {
			public boolean requiresStation() {
				return false;
			}
			public String getStationID(File f) {
				try {
					RawTrafficDataFilename fN = new RawTrafficDataFilename(f.getName());
					return fN.getStationID();
				} catch ( Exception ex ) {
					return null;
				}
			}
	    },
	    
	    ;
	    
		public boolean requiresStation() {
			return true;
		}

		protected String getConverterID() {
			return name();
		}
		
		/**
		 * Unless overridden, the date is the file's last-modified time in milliseconds since the
		 * epoch.
		 */
		public long getDate(File file) throws Exception {
			return file.lastModified();
		}

		public abstract String getStationID(File f);

		/**
		 * Returns null for none, which aggregate treats as nothing to convert. Otherwise a fresh
		 * factory is asked for the converter registered under the key.
		 */
		public final GeoCountsRawFileConverter createInput() throws Exception {
			String id = getConverterID();
			if ( id==null ) {
				return null;
			}
		    TrafficServerFileConverterFactory converterFactory = new TrafficServerFileConverterFactory();
		    return converterFactory.newConverter(getConverterID());
		}
	}
}
