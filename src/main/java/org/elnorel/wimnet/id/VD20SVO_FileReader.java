/*
 * Reads comma-separated detector files whose names start with "VD20SVO-" and end in "csv", one
 * line at a time, into a single reused VD20SVO_Rec. Each record goes to a Predicate callback,
 * which can stop the read by returning false. splitToGCF connects this reader to a
 * VD20SVO_GCFWriter. It first loads a site-config file, if one exists for the date in the input's
 * name, and numbers each site's detectors as channels. It then streams the records into the
 * writer, closes it, and can rewrite each output file as 15-minute tallies. The status object
 * carries the line, byte and vehicle counters and returns the output files and sites.
 */
package org.elnorel.wimnet.id;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.filters.EquipmentVendor;
import com.wellalin.traffic.filters.TrafficFileDecoderInfo;
import com.wellalin.traffic.processor.MultiStationTrafficFileDecoder;

import geocounts.formats.io.RawTrafficDataFileTXTDecoder;
import geocounts.formats.io.RawTrafficDataFileTXTEncoder;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.TrafficMonitoringTallyFieldNamespace;
import geocounts.traffic.formats.operators.Rebuild15mTalliesFromVehicles;

import org.elnorel.wimnet.id.VD20SVO_config_detector_detector_site.VD20SVODetectorData;
import org.elnorel.wimnet.id.VD20SVO_config_detector_detector_site.VD20SVOStationData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class VD20SVO_FileReader extends MultiStationTrafficFileDecoder {

	/**
	 * Offset the time by 13 hours.
	 */
	protected long offset = RawFmtUtils.MSEC_IN_HOUR*13;

	@Override
	public TrafficFileDecoderInfo getInfo() {
		TrafficFileDecoderInfo result = new TrafficFileDecoderInfo(this);
		result.key = "vrid_vd20";
		result.description = "VD20SVO";
		result.setVendor(EquipmentVendor.ElnoRel);
		return result;
	}

	@Override
	public int split(File rawTrafficDataFile, File destinationFolder, WimnetProgressMeter.MeterCounter meter) throws Exception {
		// The meter is not used here; splitting always builds 15-minute tallies and has no
		// progress or cancel predicate.
		return splitToGCF(rawTrafficDataFile, destinationFolder, true, null).getTotalOutputFiles();
	}

	@Override
	public StationList readStations(File rawTrafficDataFile) throws Exception {
		// Returns an empty list; no stations are read from the file.
		StationList result = new StationList();
		return result;
	}

	@Override
	public int isRecognized(File file) {
		return isRecognized(file.getName()) ? 1 : 0;
	}

	public boolean isRecognized(String fileName) {
		// The extension test ignores case but the prefix test does not, so "VD20SVO-x.CSV" matches
		// and "vd20svo-x.csv" does not.
		if( fileName.toLowerCase().endsWith("csv") && fileName.startsWith("VD20SVO-"))
			return true;
		return false;
	}

	public long getDate(File file) throws Exception {
		// Characters 8 to 17 follow the 8-character "VD20SVO-" prefix and must be a yyyy-MM-dd
		// date; a shorter name throws StringIndexOutOfBoundsException.
		String date = file.getName().substring(8, 18);
		return RawFmtUtils.simpleDateFormat("yyyy-MM-dd").parse(date).getTime();

	}

	public VD20SVO_FileReader_Status read( File f, Predicate<VD20SVO_Rec> callback ) throws Exception {
		// The file length is the denominator for each record's fractionComplete.
		VD20SVO_FileReader_Status currentStatus = new VD20SVO_FileReader_Status(f.length());
		BufferedReader br  = new BufferedReader(new FileReader(f));
		try {
			read(br, currentStatus, callback);
		} finally {
			// Closing in finally releases the file even when parsing or the callback throws.
			br.close();
		}

		return currentStatus;
	}

	public static VD20SVO_FileReader_Status splitToGCF( File input, File toDir, boolean to15MinuteTallies, Predicate<Object> shouldContinue ) throws Exception {
		// Stays null when no config file exists, and the writer then keeps one file per detector.
		Map<Integer,VD20SVOStationData> sites = null;
		File siteFile = getSitesFile(input);
		if( siteFile != null ) {
			VD20SVO_config_detector_detector_site siteDecoder = new VD20SVO_config_detector_detector_site();
			siteDecoder.onError = shouldContinue;
			sites = siteDecoder.load(siteFile);
			for( VD20SVOStationData site : sites.values() ) {
				// Channel numbers restart at 1 for each site, in the order its detectors are
				// iterated; the by-site writer uses them as the channel of each vehicle line.
				int channelID = 1;
				for( VD20SVODetectorData d : site ) {
					d.gcChannelID = channelID;
					channelID++;
				}
			}
		}
		VD20SVO_FileReader reader = new VD20SVO_FileReader();
		VD20SVO_GCFWriter receiver = new VD20SVO_GCFWriter(toDir);
		receiver.shouldContinue = shouldContinue;
		receiver.setSites(sites);
		VD20SVO_FileReader_Status status = null;
		try {
			status = reader.read(input, receiver);
		} finally {
			// close flushes the last open file and writes the summary; if read threw, status stays
			// null and the exception propagates after this.
			receiver.close();
		}
		status.sites = sites;
		status.totalOutputFiles = receiver.outputFiles;

		if( to15MinuteTallies ) {
			/*
			 * Now create 15m tallies from the vehicle observations.
			 */
			int files = 0;
			// Held as a double so files / totalFiles is a fraction rather than integer division: 3
			// of 4 files gives 0.75.
			double totalFiles = status.getTotalOutputFiles();
			for( File f : status.totalOutputFiles ) {
				// A false answer stops the loop, and the remaining files keep their vehicle
				// records.
				if( shouldContinue != null && !shouldContinue.test(files / totalFiles) )
					break;
				RawTrafficData rtd = RawTrafficDataFileTXTDecoder.loadFromFile(f, true);
				Rebuild15mTalliesFromVehicles op = new Rebuild15mTalliesFromVehicles();
				op.operate(rtd);
				rtd.header.VV.clear();
				rtd.clearObservations();
				rtd.header.T.TF.removeField(TrafficMonitoringTallyFieldNamespace.speedm);
				rtd.header.T.TF.removeField(TrafficMonitoringTallyFieldNamespace.speeds);
				// Writes back over the same file f, so it keeps only what remains of rtd after the
				// vehicle fields and the speedm and speeds tally fields are removed.
				RawTrafficDataFileTXTEncoder.writeData(f, rtd);

				files++;
			}
		}

		return status;
	}

	private static File getSitesFile(File input) throws Exception {
		// The date is the 10 characters just before the first '.'. For "VD20SVO-yyyy-MM-dd.csv"
		// this looks for "config_detector_detector_site_yyyy-MM-dd.csv" in the same folder. No
		// dot, or fewer than 10 characters before it, returns null.
		int pos = input.getName().indexOf('.');
		if( pos - 10 < 0 )
			return null;
		String date = input.getName().substring(pos-10,pos);
		File siteFile = new File( input.getParentFile(), "config_detector_detector_site_" + date + ".csv" );
		return siteFile.exists()?siteFile:null;
	}

	public void read( BufferedReader br, VD20SVO_FileReader_Status status, Predicate<VD20SVO_Rec> callback) throws Exception {
		// The first line is kept as the header and never parsed; incLine on the second line loads
		// the first data line into lastLine.
		status.header = br.readLine();
		status.incLine(br.readLine());

		// One record object is reused for every line, so a callback that keeps data must copy it.
		VD20SVO_Rec rec = new VD20SVO_Rec(this);
		// Reading stops at end of file or at the first empty line.
		while( status.lastLine != null && status.lastLine.length() > 0 ) {
			parse(status.lastLine, rec);
			// The header does not pass through incLine, so the first data line gets recID 0.
			rec.recID = status.lines - 1;
			// bytes excludes the header and counts 2 line-ending bytes per line, so
			// fractionComplete is an estimate.
			rec.bytes = status.bytes;
			rec.fractionComplete = rec.bytes / status.totalInputFileLength;
			// Counts Speed_Obs for every parsed record, including records the callback later
			// skips.
			status.vehicles += rec.Speed_Obs;
			if( !callback.test(rec))
				return;
			status.incLine(br.readLine());
		}
	}

	private void parse(String line,VD20SVO_Rec result) {
		String[] fields = RawFmtUtils.split(line, ',');
		// Each field starts with a quote: the day is taken from characters 1-2, the month from 4-5
		// and the year from 7-10, and stored as year, month, day.
		result.date[2] = Integer.parseInt(fields[0].substring(1,3));
		result.date[1] = Integer.parseInt(fields[0].substring(4,6));
		result.date[0] = Integer.parseInt(fields[0].substring(7,11));


		// Hours come from characters 1-2, minutes from 4-5 and seconds from 7-8, after the opening
		// quote.
		result.time[0] = Integer.parseInt(fields[1].substring(1,3));
		result.time[1] = Integer.parseInt(fields[1].substring(4,6));
		result.time[2] = Integer.parseInt(fields[1].substring(7,9));

		// The first and last characters (the quotes) are stripped; any other content makes
		// parseInt throw NumberFormatException.
		result.Detector_Id = Integer.parseInt(fields[2].substring(1,fields[2].length()-1));
		result.Occupancy = Integer.parseInt(fields[3].substring(1,fields[3].length()-1));
		result.Volume = Integer.parseInt(fields[4].substring(1,fields[4].length()-1));
		result.Speed_Sum = Integer.parseInt(fields[5].substring(1,fields[5].length()-1));
		result.Speed_Obs = Integer.parseInt(fields[6].substring(1,fields[6].length()-1));
		result.Configuration_Id = Integer.parseInt(fields[7].substring(1,fields[7].length()-1));
		// parseBoolean gives true only for "true" in any case, and false for anything else.
		result.Available = Boolean.parseBoolean(fields[8].substring(1,fields[8].length()-1));
		result.Incident = Boolean.parseBoolean(fields[9].substring(1,fields[9].length()-1));
		result.Failed = Boolean.parseBoolean(fields[10].substring(1,fields[10].length()-1));
	}

	public static class VD20SVO_FileReader_Status {

		private VD20SVO_FileReader_Status( long totalFileLength ) {
			this.totalInputFileLength = totalFileLength;
		}
		private int vehicles = 0;
		private double totalInputFileLength;
		private int lines = 0;
		private long bytes = 0;
		private String header;
		private String lastLine;


		public List<File> totalOutputFiles;
		public Map<Integer,VD20SVOStationData> sites;

		public int getTotalOutputFiles() {
			return totalOutputFiles != null ? totalOutputFiles.size() : 0;
		}
		private void incLine( String value ) {
			lastLine = null;
			if( value == null ) return;
			lastLine = value;
			// The +2 counts a CR LF ending per line.
			bytes += value.length() + 2;
			lines++;
		}
	}
}
