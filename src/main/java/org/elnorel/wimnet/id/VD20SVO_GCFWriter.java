/*
 * Receives parsed records as a Predicate and counts records per detector, including failed and
 * blank ones. For each vehicle observation it writes one "V;" line into a file in toDir. A
 * HowToWriteFiles strategy picks the file for each record. By default it is one file per detector
 * and day. Once setSites gets a non-empty map, it is one file per site and day, with a channel per
 * detector. Only one PrintWriter is held open at a time. A file is opened in append mode, and it
 * gets a header only if it does not yet exist. close writes summary.csv after the last file.
 */
package org.elnorel.wimnet.id;

import com.vaultagemedia.apputils.CopyUtils;

import geocounts.formats.io.RawTrafficDataFileTXTEncoder;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.TallyDurationEnum;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.WKClassificationSystemName;

import org.elnorel.wimnet.id.VD20SVO_config_detector_detector_site.VD20SVODetectorData;
import org.elnorel.wimnet.id.VD20SVO_config_detector_detector_site.VD20SVOStationData;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class VD20SVO_GCFWriter implements Predicate<VD20SVO_Rec>, Closeable {

	private final File toDir;
	private SimpleDateFormat sdf;
	private PrintWriter currentPw;
	private File currentFile;

	/**
	 * Sums Speed_Obs of written records by size: [0] below 20, [1] 20 to 49, [2] 50 to 99, [3] 100
	 * and above.
	 */
	final long[] totalCounts = new long[4];


	private HowToWriteFiles howtoWriteFiles = new WriteFiles_bydetector(this);


	/**
	 * Counts records skipped as blank, both those with zero observations and volume and those with
	 * a zero speed sum.
	 */
	long totalBlanks = 0;
	public final List<File> outputFiles = new ArrayList<>();
	public void addFile( File f ) {
		outputFiles.add(f);
	}

	public int getTotalOutputFiles() {
		return outputFiles.size();
	}
	/**
	 * Per detector ID: [0] records seen, [1] failed, [2] no observations and no volume, [3] zero
	 * speed sum.
	 */
	private final Map<Integer,int[]> countsByDetector = new HashMap<>();

	public Predicate<Object> shouldContinue;

	public VD20SVO_GCFWriter( File toDir ) {
		this.toDir = toDir;
		/*
		 * delete all the files in the destination directory.
		 */
		if( this.toDir.exists() ) {
			// Files are opened in append mode and get a header only when new, so a leftover file
			// would be appended to without a header.
			for( File f : this.toDir.listFiles() ) {
				f.delete();
			}
		}
		// Produces the date and time part of each "V;" line, for example "yyyy/MM/dd,HH:mm:ss".
		sdf = RawFmtUtils.simpleDateFormat("yyyy/MM/dd,HH:mm:ss");
	}
	abstract static class HowToWriteFiles {
		protected VD20SVO_GCFWriter parent;
		HowToWriteFiles( VD20SVO_GCFWriter writer ) {
			this.parent = writer;
		}
		public abstract PrintWriter getWriter( VD20SVO_Rec det ) throws Exception;
		public abstract int getChannelID( VD20SVO_Rec t );

	}
	static class WriteFiles_bydetector extends HowToWriteFiles {
		private int currentDetector_Id = -1;
		WriteFiles_bydetector(VD20SVO_GCFWriter writer) {
			super(writer);
		}
		@Override
		public PrintWriter getWriter(VD20SVO_Rec det) throws Exception {
			if( det.Detector_Id == currentDetector_Id )
				return parent.currentPw;

			if( this.parent.currentPw != null ) {
				this.parent.currentPw.close();
				parent. currentPw = null;
			}

			boolean writeHeader = false;

			RawTrafficDataFilename fn = new RawTrafficDataFilename();
			fn.setStationID(det.Detector_Id);
			// The start date is cut to the start of the day, so records of one detector on the
			// same day share one file name.
			fn.setStartDate(RawFmtUtils.trimDay(det.getTime()));

			this.parent.currentFile = new File(this.parent.toDir, fn.toString());
			// Only a file not yet on disk gets a header and is added to outputFiles; a file that
			// exists is appended to.
			if( !this.parent.currentFile.exists() ) {
				writeHeader = true;
				this.parent.addFile(this.parent.currentFile);
			}
			this.parent.currentPw = new PrintWriter( new FileWriter(this.parent.currentFile,true));
			if( writeHeader ) {
				this.parent.currentPw.println("SI " + det.Detector_Id);
				this.parent.currentPw.println("TD off" );
				this.parent.currentPw.println("SC 1,1" );
				this.parent.currentPw.println("TC " + WKClassificationSystemName._motorized.getName() + ",2" );
				this.parent.currentPw.println("VV speed,vclass" );
			}

			return this.parent.currentPw;
		}

		@Override
		public int getChannelID(VD20SVO_Rec t) {
			// Files for single detectors always use channel 1.
			return 1;
		}
	}
	static class WriteFiles_bysite extends HowToWriteFiles {
		/**
		 * A placeholder, so currentSite is never null on the first call.
		 */
		private VD20SVOStationData currentSite = new VD20SVOStationData(new VD20SVODetectorData());
		private int currentChannelID;
		private Map<Integer, VD20SVOStationData> sites;
		private final Map<Integer,VD20SVOStationData> siteByDetector = new HashMap<>();
		WriteFiles_bysite(VD20SVO_GCFWriter writer, Map<Integer,VD20SVOStationData> sites) {
			super(writer);
			// Maps each detector ID to its site; if a detector is listed under several sites, the
			// last one seen wins.
			siteByDetector.clear();
			for( VD20SVOStationData site : sites.values() ) {
				for( VD20SVODetectorData det : site ) {
					siteByDetector.put(det.Detector_Id, site);
				}
			}
		}
		@Override
		public PrintWriter getWriter(VD20SVO_Rec det) throws Exception {
			VD20SVOStationData site = siteByDetector.get(det.Detector_Id);
			// This failure ends the whole read, because test rethrows it as a RuntimeException.
			if( site == null )
				throw new Exception("Site not found from detector " + det.Detector_Id + " at record " + det.recID);
			VD20SVODetectorData thisDet = site.getDetector(det.Detector_Id);
			currentChannelID = thisDet.gcChannelID;
			// Copies the channel into the record so getChannelID can return it for this same
			// record.
			det.gcChannelID = thisDet.gcChannelID;

			// Consecutive records of the same site keep writing to the open writer.
			if( site.SiteID == currentSite.SiteID )
				return this.parent.currentPw;

			if( this.parent.currentPw != null ) {
				this.parent.currentPw.close();
				this.parent. currentPw = null;
			}

			currentSite = site;
			boolean writeHeader = false;

			RawTrafficDataFilename fn = new RawTrafficDataFilename();
			fn.setStationID(site.SiteID);
			fn.setStartDate(RawFmtUtils.trimDay(det.getTime()));

			this.parent.currentFile = new File(this.parent.toDir, fn.toString());
			if( !this.parent.currentFile.exists() ) {
				writeHeader = true;
				this.parent.addFile(this.parent.currentFile);
			}
			this.parent.currentPw = new PrintWriter( new FileWriter(this.parent.currentFile,true));
			if( writeHeader ) {
				RawTrafficDataHeader header = site.toHeader();
				header.T.TD = TallyDurationEnum.off;
				WKClassificationSystemName._motorized.set(header.T);
				header.VV.addField(VehicleFieldsEnum.speed);
				header.VV.addField(VehicleFieldsEnum.vclass);

				RawTrafficDataFileTXTEncoder.writeHeader( this.parent.currentPw, fn, header);
			}

			return this.parent.currentPw;
		}
		@Override
		public int getChannelID(VD20SVO_Rec t) {
			return t.gcChannelID;
		}

	}
	/**
	 * A null or empty map keeps the per-detector layout.
	 */
	public void setSites(Map<Integer, VD20SVOStationData> sites) {
		if( sites == null )
			return;

		if( sites.size() == 0 )
			return;

		howtoWriteFiles = new WriteFiles_bysite(this, sites);
	}
	public File getSummaryFile() {
		return new File( toDir, "summary.csv");
	}
	@Override
	public boolean test(VD20SVO_Rec t) {

		// Every 100000 records (recID 0, 100000, ...), this checks progress and rewrites the
		// summary; errors from the summary are ignored.
		if( t.recID % 100000 == 0 ) {
			if( this.shouldContinue != null ) {
				boolean cont = shouldContinue.test(t.fractionComplete);
				if( !cont )
					return false;
			}
			try {
				dumpStatus();
			} catch (Exception e) {
				// ignore
			}
		}

		int[] f = this.countsByDetector.get(t.Detector_Id);
		if( f == null ) {
			f = new int[4];
			this.countsByDetector.put(t.Detector_Id, f);
		}
		f[0]++;

		if( t.Failed ) {
			f[1]++;
			return true;
		}
		if( t.Speed_Obs == 0 && t.Volume == 0 ) {
			f[2]++;
			totalBlanks++;
			return true;
		}

		// A zero speed sum with observations or volume present counts in column [3].
		if( t.Speed_Sum == 0 ) {
			f[3]++;
			totalBlanks++;
			return true;
		}

		if( t.Speed_Obs >= 100 )
			totalCounts[3] += t.Speed_Obs;
		else if( t.Speed_Obs >= 50 )
			totalCounts[2] += t.Speed_Obs;
		else if( t.Speed_Obs >= 20 )
			totalCounts[1] += t.Speed_Obs;
		else
			totalCounts[0] += t.Speed_Obs;

		try {
			PrintWriter pw = howtoWriteFiles.getWriter(t);
			int channelID = this.howtoWriteFiles.getChannelID(t);
			// Each observation becomes one line, with its time 1 ms after the previous one.
			// Speed_Obs 3 gives lines at t, t+1 and t+2, all with the average speed. Above 100,
			// nothing is written, the error goes to shouldContinue, and reading goes on.
			if( t.Speed_Obs <= 100 ) {
				for( int i = 0; i < t.Speed_Obs; i++ ) {
					long time = t.getTime() + i;
					pw.println(toString(channelID, time, t));
				}
			} else {
				String err = "Detector had too many observations: " + t.Detector_Id + " = " + t.Speed_Obs + " at " + t.time[0] + ":" + t.time[1];
				RuntimeException rte = new RuntimeException(err);
				if( shouldContinue != null )
					shouldContinue.test(rte);
			}

			return true;
		} catch( Exception e ) {
			// Checked exceptions are wrapped because Predicate.test cannot throw them.
			if( e instanceof RuntimeException )
				throw (RuntimeException)e;
			throw new RuntimeException(e);
		}
	}
	protected String toString( int channelID, long time, VD20SVO_Rec t ) {
		// With channel 2 and an average speed of 57 this builds
		// "V;yyyy/MM/dd,HH:mm:ss.000,2;57,1;". The format has whole seconds, so the millisecond
		// steps do not show.
		StringBuilder result = new StringBuilder("V;");
		result.append(sdf.format(time));
		result.append(".000,");
		result.append(channelID);
		result.append(';');
		result.append(t.getSpeedAvg());
		result.append(',');
		result.append(1);
		result.append(';');


		return result.toString();
	}
	private void dumpStatus() throws IOException {
		List<String> summaryLines = new ArrayList<>();
		for( Map.Entry<Integer, int[]> e : this.countsByDetector.entrySet() ) {
			// Lists only detectors with at least one failed record, as ID, total, failed, blank
			// and zero speed sum. The lines are sorted as strings, so "10" sorts before "9".
			if( e.getValue()[1] > 0 ) {
				summaryLines.add(String.valueOf(e.getKey()) + "," + e.getValue()[0] + "," + e.getValue()[1] + "," + e.getValue()[2] + "," + e.getValue()[3] );
			}
		}
		if( summaryLines.size() > 0 ) {
			Collections.sort(summaryLines);
			CopyUtils.storeStrings(summaryLines, this.getSummaryFile());
		}
	}
	@Override
	public void close() throws IOException {
		if( currentPw != null )
			currentPw.close();

		// Writes the summary once more, so it covers records seen after the last 100000-record
		// checkpoint.
		this.dumpStatus();
	}



}
