package org.elnorel.wimnet.id;

import com.wellalin.traffic.common.SiteXMLWriter;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.filters.VehicleFilter;
import com.vaultagemedia.apputils.ProgressMeter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Incident Detection 
 * -reading
 * -transformation
 *
 */
public class IncidentDetectionProcessor {
	/**
	 * Version string for this processor; nothing in this class reads it.
	 */
	public static final String VERSION = "1.0";

	public static final String KEY_VC="vc";  //VC
	public static final String KEY_SVO="svo"; //SVO
	public static final String KEY_SVT="svt"; //SVT

	protected boolean isKey(String key, String value) {
		if (key==null) return false;
		return key.equalsIgnoreCase(value);
	}

	/**
	 * Maps a file-type key to a reader class name, ignoring case. A null or unknown key falls back
	 * to the VC reader. The recursion ends because KEY_VC matches the first test.
	 */
	public String getReaderClass(String key) {
		if (isKey(key,KEY_VC)) return "org.elnorel.wimnet.id.VCFileReader";
		else if (isKey(key,KEY_SVT)) return "org.elnorel.wimnet.id.SVTFileReader";
		else if (isKey(key,KEY_SVO)) return "org.elnorel.wimnet.id.SVOFileReader";
		else if (isKey(key,"rt")) return "org.elnorel.wimnet.id.VC_Sorted_File_Producer"; 
		else return getReaderClass(KEY_VC);
	}

	/**
	 * If inFileKey = VC then VCFileReader
	 * @param inFileKey
	 * @return the instance of the correct file reader for imported detector
	 * @throws Exception
	 */
	public ID_FileReader getIDReaderClass(String inFileKey) throws Exception {
		// Loaded by reflection, so each named class needs a public no-argument constructor. A
		// class that does not extend ID_FileReader fails at the cast below with
		// ClassCastException.
		return (ID_FileReader) Class.forName(getReaderClass(inFileKey)).newInstance();
	}
	
	/**
	 * Takes a source directory and splits its files into subdirectories 
	 * one per site.
	 * @param inDir
	 * @param date
	 * @param fileType
	 * @param outDir
	 * @param meter
	 * @return the list of sites found
	 * @throws Exception
	 */
	public Set<Integer> splitFromDir(File inDir, Date date, String fileType, File outDir, ProgressMeter meter) throws Exception {
		Set<Integer> result= new HashSet<Integer>();
		
		File[] files = inDir.listFiles(new ID_FilenameFilter (date, fileType)); 
		// listFiles returns null when inDir is not a readable directory; the caller then gets an
		// empty set.
		if (files==null) return result;
		// One reader instance is shared by every file in the directory.
		ID_FileReader reader = getIDReaderClass(fileType);

		for (int i = 0; i < files.length; i++) {
			// A failing file is reported to the meter and skipped; its sites are not added to the
			// result.
			try {
				if (files[i].isFile()) {
					if (meter!=null) meter.action("Splitting - "+files[i].getName());
					Set<Integer> set = split(files[i], reader, outDir);
					result.addAll(set);
				}
			} catch (Exception ex) {
				if (meter!=null) meter.error(files[i].getName(), ex);
			}
		}
		return result;
	}
	
	/**
	 * Splits the contents of one file into separate folders based on the site id contained within the file
	 * @param infile
	 * @param reader
	 * @param outDir
	 * @return the site IDs contained in this file
	 * @throws Exception
	 */
	public Set<Integer> split(File infile, ID_FileReader reader, File outDir) throws Exception {
		outDir.mkdirs();
		// The sites are read before the main pass so the consumer knows every site in the file up
		// front. Each file is therefore read twice.
		Map<Integer, Long> sites = reader.readSitesAndTimes(infile.getAbsolutePath());
		ID_SplitFileConsumer consumer = new ID_SplitFileConsumer(outDir, reader, sites.keySet(), infile.getName());
		try {
			reader.doProduce(infile.getAbsolutePath(), consumer);
		} finally {
			consumer.close();
		}
		return sites.keySet();
	}
	
	/**
	 * Reads all files for a date and writes one averaged record per output period of the day
	 * @param inFileDirectory - the input directory containing the files
	 * @param infileDataType - file type
	 * @param date - the date we are processing
	 * @param transformedFilename - the output filename
	 * @param generalFilter - a filter to apply to sites 
	 * @param outfilePeriodSeconds
	 * @param meter
	 * @throws Exception
	 */
	public void transformFilePeriod (File inFileDirectory, String infileDataType, Date date, File transformedFilename, VehicleFilter generalFilter, int outfilePeriodSeconds, ProgressMeter meter) throws Exception {
		ID_FileReader reader = getIDReaderClass(infileDataType);
		ID_RecDayArray oneDayArray = new ID_RecDayArray(date);
		// With a filter, records go through generalFilter, which has the day array joined to it.
		// Without one, records go straight into the day array.
		if (generalFilter!=null) generalFilter.join(oneDayArray);
		else generalFilter = oneDayArray;
		File[] inFilename = inFileDirectory.listFiles(new ID_FilenameFilter (date, infileDataType));
		if (inFilename==null) {
			if (meter!=null) meter.action("No file");
			return;
		}
		// The day array takes records in time order, so the hour files are read by name.
		Arrays.sort(inFilename);
		for (int i=0; i < inFilename.length;i++) {
			reader.doProduce(inFilename[i].getAbsolutePath(), generalFilter);
		}
		if (oneDayArray.size()==0) {
			// When no records were collected, no output file is created at all.
			return; //skip to speed up
		}
		
		transformedFilename.getParentFile().mkdirs();
		PrintWriter pw = new PrintWriter(new FileOutputStream(transformedFilename));
		try {
			GregorianCalendar gc = TimeUtils.newCalendar(date.getTime());
			int currentDate = gc.get(GregorianCalendar.DAY_OF_MONTH);
			// Steps through the day from date's time until the day of month changes. Starting at
			// midnight with 300 seconds gives 288 periods. outfilePeriodSeconds must be positive
			// or the loop never ends.
			while (gc.get(GregorianCalendar.DAY_OF_MONTH) == currentDate) {
				ID_Rec rec = oneDayArray.average(gc.getTimeInMillis(), outfilePeriodSeconds); 
				// A period with no average writes no line, so the output can have gaps.
				if (rec!=null) pw.println (reader.toString(rec));
				
				pw.flush();
				gc.add(GregorianCalendar.SECOND, outfilePeriodSeconds);
			}
		} finally {
			pw.close();
		}
	}	
	
	/**
	 * @param inDirWithAllFiles
	 * @param fileFormat
	 * @param date
	 * @param splitDir
	 * @param transformedDir
	 * @param generalFilter
	 * @param outputSeconds
	 * @param meter
	 * @throws Exception
	 */
	public void splitAndChangeTimePeriod(File inDirWithAllFiles, String fileFormat, String date,
			File splitDir, File transformedDir, VehicleFilter generalFilter, int outputSeconds, ProgressMeter meter) throws Exception {
		ID_FilenameFilter ff = new ID_FilenameFilter(date, fileFormat);
		
		Set<Integer> sites = splitFromDir(inDirWithAllFiles,ff.toDate(),fileFormat, splitDir, meter);
		// Splitting always runs; only the transform step depends on transformedDir.
		if (transformedDir == null) {
			if (meter!=null) meter.action("Transform directory is null");
			return;
		}
		if (meter!=null) meter.action("Transforming "+sites.size()+" sites ...");
		Iterator<Integer> it = sites.iterator();
		while (it.hasNext()) {
			String nextSite = it.next().toString();
			if (meter!=null) meter.action("Transforming "+nextSite+" to " + outputSeconds + " second data");
			// Output goes to transformedDir/<site>/, named by the filter's encoded filename. The
			// input comes from the matching splitDir/<site> folder.
			File transformedFile = new File(new File(transformedDir, nextSite), ff.encodeFilename(0));
			transformFilePeriod(new File(splitDir,nextSite),fileFormat,ff.toDate(),transformedFile,generalFilter,outputSeconds,meter);
		}
	}
	
	

	/**
	 * gets the list of sites from a file
	 * @param fileName
	 * @param reader
	 * @return
	 * @throws Exception
	 */
	public StationList getSitesFromFile(String fileName, ID_FileReader reader) throws Exception {
		// Each site read from the file becomes a station with its lane count, a "Site <id>"
		// description, tally storage and the austroads4bin classifier.
		StationList result = new StationList();
		Map<Integer,Integer> sites = reader.readSites(fileName);
		for (Iterator<Map.Entry<Integer, Integer>> it = sites.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<Integer, Integer> entry = it.next();
			Integer siteId = entry.getKey();
			Integer numberOfLanes = entry.getValue();
			TrafficMonitoringStation spn = new TrafficMonitoringStation(numberOfLanes.intValue());			
			spn.setClientID(siteId.toString());
			spn.setDescription("Site " + siteId);
			spn.setDataStorageType(TrafficMonitoringStation.DataStorageType.vehicletallies);
			spn.setVehicleClassifier("austroads4bin");
			result.add(spn);
		}
		return result; 
	}
		
	/**
	 * Writes the site configuration XML file (into outFile) for the sites read from a single input file.
	 * @param inFile
	 * @param inFileKey -  see KEY_* constants for file types such as VC
	 * @param outFile
	 * @throws Exception
	 */
	public void writeXML(String inFile, String inFileKey, String outFile) throws Exception {
		// The second argument to format is passed as null.
		SiteXMLWriter sxml = new SiteXMLWriter();
		sxml.format(getSitesFromFile(inFile,this.getIDReaderClass(inFileKey)),null, outFile);
	}

}
