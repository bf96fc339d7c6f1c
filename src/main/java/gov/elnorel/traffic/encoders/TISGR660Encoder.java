/*
 * Writes RawTrafficData as a GR660 text file. convertTo builds the GR660Data header from station
 * labels and the first and last observations, sets speed bins around the first channel's speed
 * limit, attaches a length classifier, and adds every vehicle that passes vehicleFilter. export
 * then stores the result under a name derived from the start week, station and direction.
 * canExport requires vehicle lengths in the header, since each vehicle is added with its length.
 */
package gov.elnorel.traffic.encoders;

import com.deus.wim.goldenriver.GR660Data;
import com.deus.wim.goldenriver.GR660Writer;
import com.deus.wim.goldenriver.GR_HEADER_FIELD;
import com.deus.wim.goldenriver.GR_TextHeaderRec;
import com.deus.wim.goldenriver.Marksman660_Filename;
import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.GCExportSingleImpl;
import com.wellalin.traffic.common.TimeUtils;

import geocounts.gcf.export.GeoCountsExportInfo;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.ClassifiedSpeedDef;
import geocounts.traffic.formats.ObservationRec;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataStation;
import geocounts.traffic.formats.StationLabelElementField;
import geocounts.traffic.formats.VehicleFieldsEnum;

import gov.elnorel.traffic.RSMAM4BinClassifier;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class TISGR660Encoder extends GCExportSingleImpl {

    public GeoCountsExportInfo getInfo() {
    	GeoCountsExportInfo result = new GeoCountsExportInfo();
    	result.version = "1.0";
    	result.description = "TIS GR 660";
    	result.manufacturer = "Golden River";
    	result.ext = "txt";
        return result;
    }

	public boolean canExport(RawTrafficDataFilename fileName, RawTrafficDataHeader header) {
		return header.VV.contains(VehicleFieldsEnum.length);
	}

	/**
	 * The name is built from the start time's week of year and the year of that week, the station
	 * ID and the first channel's direction. Direction defaults to north when the channel or its
	 * direction is missing or cannot be converted.
	 */
	private String toGR_TIS_Filename(RawTrafficDataFilename fileName, RawTrafficData rawData) throws Exception {
		GregorianCalendar gcStart = TimeUtils.newCalendar(rawData.header.S.SR.getStartTime());
		Compass dir_FIXME = Compass.NORTH();
		try {
			ChannelDirEnum dir = rawData.header.S.getFirstChannel().to1.getDir();
			if ( dir != null ) {
				dir_FIXME = Compass.fromCode(dir.getCode());
			}
		} catch ( Exception e ) {
		}
		// getWeekYear is paired with WEEK_OF_YEAR because days near New Year can fall in a week
		// belonging to the adjacent year, and the plain calendar year would then mismatch the week
		// number.
		Marksman660_Filename f = new Marksman660_Filename(gcStart.getWeekYear(),
				fileName.getStationID(),
				Marksman660_Filename.I_or_A.I,
				gcStart.get(GregorianCalendar.WEEK_OF_YEAR),
				dir_FIXME);
		return f.toString();
	}
	
	public String export(RawTrafficDataFilename fileName, RawTrafficData rawData, File dirToWriteData, boolean metricOrUSCustomary) throws Exception {
		GR660Writer writer = new GR660Writer();
    	// Set before convertTo because the STARTREC and STOPREC stamps are formatted with
    	// options.getStartStopRecDateFormat().
    	writer.options.useAus_Or_US_DateFormat = true;
    	final GR660Data data = convertTo(fileName, rawData, writer.options);
        final File output = new File(dirToWriteData, toGR_TIS_Filename(fileName, rawData));
        writer.store(output, data);

        return output.getName();
	}
	
	/**
	 * Bins start 20 km/h below the limit and step by 5, with the last bin replaced by 255. For a
	 * limit of 100 this gives 80, 85, ..., 130, 255.
	 */
	public double[] createSpeedBinsKph(double speedlimitKPH) {
    	double result[] = new double[12];
    	double speedKPH = speedlimitKPH - 20;
    	for ( int speedBin=0; speedBin<result.length; speedBin++ ) {
    		result[speedBin] = speedKPH;
    		speedKPH += 5;
    	}
    	result[result.length-1] = 255d;
    	return result;
    }

	/**
	 * Describes the same layout, 12 bins of 5 starting 20 below the limit, on a ClassifiedSpeedDef
	 * instead of an array.
	 */
	public void createSpeedBinsKph(double speedlimitKPH, ClassifiedSpeedDef TS) {
    	double speedKPH = speedlimitKPH - 20;
    	TS.setFrom("vrtelem20", 12, 5, speedKPH);
    }
	
    private GR660Data convertTo(RawTrafficDataFilename fileName, RawTrafficData rawData, GR660Writer.GR660WriterConfig options) throws Exception {
    	final SimpleDateFormat start_stop_rec_DateFormat = TimeUtils.simpleDateFormat("HH:mm "+options.getStartStopRecDateFormat());
    	final ObservationRec[] first_last = rawData.getFirstAndLastObservation();
    	// Falls back to 100 km/h when there is no channel, the first channel has no speedlimit
    	// label, or the label does not parse as a number.
    	double speedLimitKph = 100;
    	try {
	    	ChannelData firstChannel = rawData.header.getAllChannels().iterator().next();
	    	String speedLimitLabel = rawData.header.S.SL.getChannelLabel(firstChannel.getChannelID(), StationLabelElementField.speedlimit);
	    	speedLimitKph = Double.parseDouble( speedLimitLabel );
    	} catch ( Exception e ) {
    	}
    	double[] speedBinsKph = createSpeedBinsKph(speedLimitKph);
        RSMAM4BinClassifier lengthClassifier = new RSMAM4BinClassifier();
    	final GR660Data data = new GR660Data(speedBinsKph, lengthClassifier);
    	
    	setHeader(GR_HEADER_FIELD.FORMAT, data.header, "INT-2");
    	setHeader(GR_HEADER_FIELD.FORMATTER, data.header, "Traffic Server Release = 176900");
    	setHeader(GR_HEADER_FIELD.INSTRUMENT, data.header, "N/A Serial = N/A Release = N/A");
    	// Only the first source filename is reported; with none, setHeader writes N/A.
    	String sourceFileName = rawData.header.F.FV.sourceFilenames.size() > 0 ? rawData.header.F.FV.sourceFilenames.get(0) : null;
    	setHeader(GR_HEADER_FIELD.FILENAME, data.header, sourceFileName);
    	setHeader(GR_HEADER_FIELD.SITE, data.header, fileName.getStationID());
    	setHeader(GR_HEADER_FIELD.LOCATION, data.header, getRoadDesc(rawData.header.S));
    	setHeader(GR_HEADER_FIELD.GRIDREF, data.header, rawData.header.S.SL.getStationLabel(StationLabelElementField.mapref));
    	setHeader(GR_HEADER_FIELD.HEADINGS, data.header, null);
    	// A null first observation means there are no vehicle times, so both record stamps become
    	// N/A. Otherwise start and stop come from the first and last observations.
    	if ( null != first_last[0] ) {
    		setHeader(GR_HEADER_FIELD.STARTREC, data.header, start_stop_rec_DateFormat.format(first_last[0].getTime()));
    		setHeader(GR_HEADER_FIELD.STOPREC, data.header, start_stop_rec_DateFormat.format(first_last[1].getTime()));
    	} else {
    		setHeader(GR_HEADER_FIELD.STARTREC, data.header, null);
    		setHeader(GR_HEADER_FIELD.STOPREC, data.header, null);
    	}
    	setHeader(GR_HEADER_FIELD.BATTERY, data.header, null);
    	setHeader(GR_HEADER_FIELD.SENSORS, data.header, null);
    	setHeader(GR_HEADER_FIELD.DATEFORM, data.header, null);
    	setHeader(GR_HEADER_FIELD.UNITS, data.header, "Metric");
    	setHeader(GR_HEADER_FIELD.INTERVAL, data.header, Integer.toString( rawData.header.T.TD.minutes ));
    	setHeader(GR_HEADER_FIELD.PEAKTIME, data.header, null);
    	setHeader(GR_HEADER_FIELD.PEAKINT, data.header, null);
    	// Each channel is registered with the code of its direction.
    	for ( ChannelData ch: rawData.header.getAllChannels() ) {
    		data.header.addChannel(ch.getChannelID(), ch.to1.getDir().getCode());
    	}    	    	
    	setHeader(GR_HEADER_FIELD.INTSPEC, data.header, "SPD * LEN");
    	data.speedLimitKph = speedLimitKph;

    	// Each vehicle that passes vehicleFilter is added with its time, channel, class value,
    	// length and speed.
    	rawData.observations(vehicleFilter,
    		veh -> data.addVehicle(veh.getTime(), veh.channelID, veh.getTCValue(), veh.lengthMeters, veh.speedKph)
    	);
    	
    	return data;
    }

    /**
     * Joins the path name (or the path ID when there is no name) and the description with one
     * space, skipping missing parts. When all are missing the result is an empty string, which
     * setHeader writes as is rather than as N/A.
     */
    private String getRoadDesc(RawTrafficDataStation S) {
		StringBuilder result = new StringBuilder();
		String road = S.SL.getStationLabel(StationLabelElementField.pathname);
		if ( road==null ) {
			road = S.SL.getStationLabel(StationLabelElementField.pathid);
		}
		if ( road != null ) {
			result.append(road);
		}
		String desc = S.SL.getStationLabel(StationLabelElementField.description);
		if ( desc != null ) {
			if ( result.length() > 0 ) {
				result.append(' ');
			}
			result.append(desc);
		}
		return result.toString();
	}

	private final String N_A = "N/A";

	/**
	 * Null becomes N/A and other values are trimmed, so every header field receives a value.
	 */
	private void setHeader(GR_HEADER_FIELD field, GR_TextHeaderRec header, String value) throws Exception {
		field.set(header, value!=null ? value.trim() : N_A);
	}

	public void init(String param) throws Exception {
	}
}
