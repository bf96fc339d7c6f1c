/*
 * Maps one contract, a folder named by its TSR number, to the fixed set of files written into it,
 * and answers questions about that content. One constructor reopens an existing folder, reading
 * its summary and finding the data request from a file name. The other creates the folder under a
 * package root from values it is given. Both derive every output file from the folder and the data
 * request, so paths are fixed at construction. Stations and photos are added in memory, while
 * counts, sizes and dates are read from disk.
 */
package gov.elnorel.traffic.submittal;

import com.wellalin.traffic.common.ImageObjectInfo;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficDataFileList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.templates.TemplateResult;
import com.vaultagemedia.apputils.TreeCopy;

import gov.elnorel.tis.TIS_FileTypes;
import gov.elnorel.tis.TIS_SurveyType;
import gov.elnorel.traffic.tis.TIS_DataRequestFile;
import gov.elnorel.traffic.tis.TIS_FilenameFactory;
import gov.elnorel.traffic.tis.TIS_PhotoFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.elnorel.wimnet.F60QC;

/**
 *	Holds info about a disposed directory structure that is supposed to hold a single contract & return knowledge about that content  
 * 
 *	output files will be encoded with VR standard filenames to identify file content
 *
 */
public class ElnoRelContractFileStructure implements Comparable<ElnoRelContractFileStructure>
{
	/**
	 * File that contains the gps information, named by creation date and TSR number
	 */
	public final File gpsFile1;

	public final File TIS_GPS;
	public final File TIS_SURVEYS;
	public final File TIS_NOTES;

	/**
	 * The name comes from the data request file, and the file goes in the folder of gpsFile1,
	 * which is the contract folder.
	 */
	public final File trafficZip() 
	{
		
		 return new File(gpsFile1.getParentFile(), fileTIS_DATA_REQUEST.toFilename(true, null));
	}

	/**
	 * TIS photo file name to photo data map
	 */
	public final HashMap<String, PhotoFileData> photoFiles = new HashMap<>();
	/**
	 * ElnoRel group name or contractor name
	 */
	public final String groupName;
	
	/**
	 * Name of the prepared zip file of the photos (if any)
	 */
	public final File photoZip() 
	{
		// summary sits directly in the contract folder, so the photo zip lands there too, named
		// from the data request id.
		return new File(this.summary.getParentFile(), TIS_PhotoFile.toZipfile(TIS_FileTypes.IND, this.TIS_DATA_REQUEST()));
	}
	
	/**
	 * Stationid to fileStructure map
	 */
	public final HashMap<String, ElnoRelPackageStationFileStructure> stationFiles = new HashMap<>();
	/**
	 * ID of contractor tendering for job
	 */
	public final int contractorID;

	/**
	 * DATA REQUEST META
	 * 
	 */
	public TIS_DataRequestFile fileTIS_DATA_REQUEST;
	
	/**
	 * cover page for result set that lists files etc the system needs to know about
	 */
	public final File summary;
	public final File qcFile;
	public final File htmlIndex;
	public final File htmlSummary;
	public final File cssFile;
	private final File home;
	public final File photoIndex;

	public final String TIS_DATA_REQUEST()
	{
		return this.fileTIS_DATA_REQUEST.TIS_DATA_REQUEST;
	}

	/**
	 * This is initialized before either constructor body runs; both use it to put the current
	 * date, upper-cased, into gpsFile1's name.
	 */
	private SimpleDateFormat sdf_ddMMMyyyy = TimeUtils.simpleDateFormat("ddMMMyyyy");
	
	public static boolean resultExists(File home)
	{
		return TemplateResult.resultExists(home);
	}
	
	/**
	 * The folder name must parse as an integer TSR number, or NumberFormatException is thrown.
	 * contractorID is not recovered and is set to 0.
	 */
	public ElnoRelContractFileStructure(File home) throws Exception
	{
		this.home = home;
		TemplateResult.TemplateSimpleSummary sumData = TemplateResult.readSimpleSummary(this.home);

		this.groupName = sumData.description;

		int TSR_Number = Integer.parseInt(home.getName());

		// Keeps the first file in the listing whose name TIS_DataRequestFile.create accepts. File
		// listing order is not defined, so when several names qualify, any one of them may be
		// picked.
		for (File file : home.listFiles())
			if ((this.fileTIS_DATA_REQUEST = TIS_DataRequestFile.create(file.getName())) != null)
				break;

		if (this.fileTIS_DATA_REQUEST == null)
			throw new Exception("TIS data request file cannot be created from " + this.home.getAbsolutePath());
		
		this.contractorID = 0;
		// The GPS file name uses today's date rather than a name found on disk, so reopening the
		// folder on another day points at a different file.
		this.gpsFile1 = new File(this.home, (sdf_ddMMMyyyy.format(TimeUtils.now(true)).toUpperCase() + "_" + TSR_Number + ".GPS"));
		this.TIS_GPS = new File(this.home, TIS_FilenameFactory.toGPSDataFile(TIS_SurveyType.IND, this.fileTIS_DATA_REQUEST.TIS_DATA_REQUEST));
		this.TIS_SURVEYS = new File(this.home, TIS_FilenameFactory.toSurveyDataFile(TIS_SurveyType.IND, this.fileTIS_DATA_REQUEST.TIS_DATA_REQUEST));
		this.TIS_NOTES = new File(this.home, TIS_FilenameFactory.toContractorNotesFile(TIS_SurveyType.IND, this.fileTIS_DATA_REQUEST.TIS_DATA_REQUEST));

		this.qcFile = new File(this.home, F60QC.getFileName(TSR_Number));
		this.summary = new File(this.home, "result.props");
		this.htmlIndex = new File(this.home, "index.html");
		this.htmlSummary = new File(this.home, "summary.html");
		this.photoIndex = new File(this.home, "photos.html");
		this.cssFile = new File(this.home, "f60.css");
	}

	/**
	 * New contract file structure
	 */
	public ElnoRelContractFileStructure(File packageRoot, int TSR_Number, String groupName, String TIS_DATA_REQUEST, int contractorID)
	{
		// Creates the TSR-numbered folder under packageRoot, along with any missing parents.
		this.home = new File(packageRoot, Integer.toString(TSR_Number));
		this.home.mkdirs();
		
		this.groupName = groupName;

		this.fileTIS_DATA_REQUEST = new TIS_DataRequestFile(TIS_DATA_REQUEST, TSR_Number, TIS_SurveyType.IND);
		this.contractorID = contractorID;
		this.gpsFile1 = new File(this.home, (sdf_ddMMMyyyy.format(TimeUtils.now(true)).toUpperCase() + "_" +TSR_Number + ".GPS"));
		this.TIS_GPS = new File(this.home, TIS_FilenameFactory.toGPSDataFile(TIS_SurveyType.IND, TIS_DATA_REQUEST));
		this.TIS_SURVEYS = new File(this.home, TIS_FilenameFactory.toSurveyDataFile(TIS_SurveyType.IND, TIS_DATA_REQUEST));
		this.TIS_NOTES = new File(this.home, TIS_FilenameFactory.toContractorNotesFile(TIS_SurveyType.IND, TIS_DATA_REQUEST));

		this.qcFile = new File(this.home, F60QC.getFileName(TSR_Number));
		this.summary = new File(this.home, "result.props");
		this.htmlIndex = new File(this.home, "index.html");
		this.htmlSummary = new File(this.home, "summary.html");
		this.photoIndex = new File(this.home, "photos.html");
		this.cssFile = new File(this.home, "f60.css");
	}
	
	/**
	 * Returns false when the folder is missing or empty.
	 */
	public boolean hasFiles()
	{
		if (!this.home.exists())
			return false;
		
		return this.home.listFiles().length > 0;
	}
	
	/**
	 * Copies and sorts the keys, so callers get natural String order instead of HashMap order.
	 */
	public ArrayList<String> getSortedStationIDs()
	{
		ArrayList<String> result = new ArrayList<>();
		for(String stationID : this.stationFiles.keySet())
			result.add(stationID);
		
		Collections.sort(result);
		return result;
	}
	
	public int getTSR_Number()
	{
		// Parses the contract folder's name, so the result equals the TSR number used at
		// construction.
		return Integer.parseInt(this.getReportToFolder().getName());
	}

	public File getReportToFolder()
	{
		return summary.getParentFile();
	}

	public int getNumberOfStations()
	{
		HashSet<String> result = new HashSet<>();
		// Counts the stations of the files on disk whose names end in f60.csv in any case (one a
		// direction, TTTT_SSSSS_LLLL_F60.CSV), not entries in stationFiles. list() returns null
		// if the folder is missing.
		String[] names = this.getReportToFolder().list();
		// For TTTT_SSSSS_LLLL_F60.CSV, the outer lastIndexOf finds the underscore before F60 and
		// the inner one the underscore before LLLL, leaving TTTT_SSSSS, so both directions count
		// once. A matching name with fewer than two underscores makes substring throw.
		for (String name : names)
			if (name.toLowerCase().endsWith("f60.csv"))
				result.add(name.substring(0, name.lastIndexOf('_', name.lastIndexOf('_') - 1)));
		
		return result.size();
	}
	
	public boolean completed()
	{
		return this.summary.exists();
	}
	
	public long getTrafficDataSizeBytes()
	{
		// File.length returns 0 when the zip does not exist.
		return this.trafficZip().length();
	}
	
	public long getImageDataSizeBytes()
	{
		File result = photoZip(); 
		return !result.exists() ? 0 : result.length();
	}
	
	public Date getDateCreated()
	{
		// Uses the folder's last-modified time plus TimeUtils.getOffset(), so the result reflects
		// the latest change to the folder, not when it was created.
		return TimeUtils.newCalendar(this.getReportToFolder().lastModified() + TimeUtils.getOffset()).getTime();
	}
	
	public int getYear()
	{
		return TimeUtils.getYear(getDateCreated().getTime());
	}

	/**
	 * Deletes the whole contract folder and recreates it empty; stationFiles and photoFiles in
	 * memory are left unchanged.
	 */
	public void clear()
	{
		TreeCopy.deleteTree(this.getReportToFolder());
		this.getReportToFolder().mkdirs();
	}
	
	/**
	 * Return the F60 files of all stations in this TSR
	 */
	public File[] getF60Files()
	{
		// Gathers the f60 file of every directory entry of every station, in HashMap iteration
		// order rather than by station id.
		ArrayList<File> f60Files = new ArrayList<>();
		Iterator<ElnoRelPackageStationFileStructure> i = this.stationFiles.values().iterator();
		while(i.hasNext())
		{
			ElnoRelPackageStationFileStructure pfs = i.next();
			for(int j=0; j<pfs.dirs.length; j++)
				f60Files.add(pfs.dirs[j].f60);
		}
		File[] result = new File[f60Files.size()];
		return f60Files.toArray(result);
	}
			
	public ElnoRelPackageStationFileStructure addStation(TrafficMonitoringStation station, TrafficSurvey survey, TrafficDataFileList files) throws Exception
	{
		ElnoRelPackageStationFileStructure result = new ElnoRelPackageStationFileStructure(this, station, survey, files);
		// A station whose id is already present replaces the earlier entry.
		this.stationFiles.put(result.stationId(), result);
		return result;
	}

	@Override
	public int compareTo(ElnoRelContractFileStructure o)
	{
		// Orders by year first, then by TSR number; both values are recomputed from the folder on
		// every call.
		int diff = this.getYear() - o.getYear();
		if (diff != 0)
			return diff;
		
		return this.getTSR_Number() - o.getTSR_Number();
	}
	
	/**
	 * Add photo 
	 */
	public void addPhoto(TIS_PhotoFile pf, ImageObjectInfo original, File file)
	{
		PhotoFileData fileData = new PhotoFileData();
		fileData.pf = pf;
		fileData.f = file;
		fileData.original = original;
		// The key is the photo file's string form, which containsPhoto also uses, so adding the
		// same name again replaces the earlier data.
		this.photoFiles.put(pf.toString(), fileData);
	}

	public boolean containsPhoto(TIS_PhotoFile fileName)
	{
		return this.photoFiles.containsKey(fileName.toString());
	}
}
