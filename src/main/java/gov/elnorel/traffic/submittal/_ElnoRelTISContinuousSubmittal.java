/*
 * Builds a monthly traffic-data export for every station in a site group. For each station and
 * each day of the month it fetches one day of vehicle records, then writes a text file, a BCSV
 * file or both into a per-station cache directory. All produced files, plus a stack-trace error
 * file for each failed station, are zipped into one archive per month. doProcess holds a cache
 * lock for the whole run, and doAll turns request parameters into a TISExportResult, calls
 * getMonthZip and records the run in lastrun.properties. The nested CCS*FileCache classes map
 * year, month and station onto a directory tree, and TISStationBinding strategies decide which
 * station identifier names the files and fills NBTS/NBLTS.
 */
package gov.elnorel.traffic.submittal;

import bias.app.Application;
import bias.jsp.BIASServletRequestWrapper;
import bias.security.User;

import com.wellalin.traffic.Configuration;
import com.wellalin.traffic.LockableOperation;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.actions.DataSubmittal;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.NameDescriptionInterface;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeFilter;
import com.wellalin.traffic.common.TimeFilterGroup;
import com.wellalin.traffic.common.TimeFilterGroupLevel;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficMonitoringStationLRSId;
import com.wellalin.traffic.filters.VehicleLengthClassifier;
import com.wellalin.traffic.ps.PsGCExport;
import com.wellalin.traffic.ps.PsSiteSearchKey;
import com.wellalin.traffic.ps.PsSiteSingleStationSearchKey;
import com.vaultagemedia.apputils.CopyUtils;
import com.vaultagemedia.apputils.TreeCopy;
import com.vaultagemedia.io.Zipper;

import geocounts.formats.io.RawTrafficDataFileTXTEncoder;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import geocounts.traffic.formats.SpeedLimit;
import geocounts.traffic.formats.UnitsUsed;
import geocounts.traffic.formats.VehicleFieldsEnum;

import gov.elnorel.tis.TIS_BCSV_Writer;
import gov.elnorel.tis.TIS_StationRec;
import gov.elnorel.traffic.Telemetry4BinClassifier;
import gov.elnorel.traffic.encoders.TISGR660Encoder;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

public class _ElnoRelTISContinuousSubmittal extends DataSubmittal {
	/**
	 * Serves both as the lock key for the cached-data operation and as the name of the cache
	 * subdirectory under the template directory.
	 */
	public static String TEMPLATE_ID = "vrtissubmittal";
	private final CCSFileCache cache;

	public _ElnoRelTISContinuousSubmittal(File templateDir) {
		super.setActionId("vrtissubmittal");
		super.setDefaultResult(10001, "vrsubmit");
		// Building the cache creates its root directory immediately, so the directory exists even
		// before any export has run.
		cache = new CCSFileCache(new File(templateDir, TEMPLATE_ID));
	}

	public String getVersion() {
		return "0.19";
	}

	public String doProcess(Application application,
			BIASServletRequestWrapper req, WimnetProgressMeter meter)
			throws Exception {
		// The lock is held for the whole export; deleteMonth asserts the same key is not locked,
		// so a month cannot be deleted while an export is writing into the cache.
		super.getWimnetService().getLockManager().lock(LockableOperation.cacheddata, TEMPLATE_ID, meter);
		try {
			File zip = doAll(req, meter);
			// doAll yields null only when getMonthZip had nothing to zip, and the caller then
			// receives a null result name.
			if (zip == null) return null;
			return zip.getName();
		} finally {
			super.getWimnetService().getLockManager().unlock(LockableOperation.cacheddata, TEMPLATE_ID);
		}
	}
	
	/**
	 * Holds the export options in one place; the month is kept 0-based (January = 0), and
	 * getMonthJanEq1 gives the 1-based form used in stored properties.
	 */
	public static class ElnoRelTISContinuousSubmittalParams {
		public int year;
		public int monthJanEq0;
		public int getMonthJanEq1() {return monthJanEq0+1;}
		public String groupName;
		public SiteGroup sg;
		public boolean addBCSV = true;
		public boolean addGC = false;
		public int maxSpeedLimit;
		/**
		 * This default is overwritten in doAll through setStationBinding, and fromID maps a null
		 * or unknown value to loggerid rather than to this default.
		 */
		public TISStationBindingEnum useStationID_or_LoggerID = TISStationBindingEnum.stationid;
		public boolean failFast = false;
		public boolean deletePreviousResult = true;
		public String timeFilterGroupID;
		public TimeFilterGroup timeFilterGroup;
		public void setStationBinding(String value) {
			useStationID_or_LoggerID = TISStationBindingEnum.fromID(value);
		}
		public String getStationBinding() {return useStationID_or_LoggerID.getId();}
	}
	
	private File doAll(BIASServletRequestWrapper request, WimnetProgressMeter meter) throws Exception {
		TISExportResult result = new TISExportResult();
		result.user = request.getUser();
		result.version = getVersion();
		result.params.year = request.getParameter("year", 0);
		// The request's month is taken as 0-based, so a value of 2 selects March and the stored
		// "time.month" becomes 3.
		result.params.monthJanEq0 = request.getParameter("month", 0);
		result.params.groupName = request.assertString("groupname");
		result.params.addBCSV = request.getParameter("output_bcsv",result.params.addBCSV);
		result.params.addGC = request.getParameter("output_indveh",result.params.addGC);
		result.params.maxSpeedLimit = request.getParameter("output_maxspeed",0);
		result.params.setStationBinding(request.getParameter("output_sidlid"));
		result.params.timeFilterGroupID = request.getParameter("output_tfgroupid");
		result.params.failFast = request.getParameter("output_failfast", result.params.failFast);
		result.params.deletePreviousResult = request.getParameter("output_delprevres", result.params.deletePreviousResult);
		result.params.sg = super.getWimnetService().getPs().getPsSitegroup().getSiteGroup(result.params.groupName);
		// A time-filter group is looked up only for a non-empty id; otherwise it stays null and
		// every day of the month is exported.
		if (result.params.timeFilterGroupID != null && result.params.timeFilterGroupID.length() > 0) {
			result.params.timeFilterGroup = super.getWimnetService().getPs().getPsTimeFilters().getGroup(result.params.timeFilterGroupID);
		}
		try {
			return getMonthZip(result.group(), result.timeFilter(),
					result.params.year, result.params.monthJanEq0, 
					result.params.useStationID_or_LoggerID, result.params.maxSpeedLimit,
					result.params.addBCSV, result.params.addGC,
					result.params.failFast, result.params.deletePreviousResult,
					meter);
		} finally {
			Properties props = toResultProperties(result);
			CopyUtils.storeProperties(props, cache.lastRun, null);
		}
	}

	/**
	 * Flattens a run into string properties, writing empty strings where no group or time filter
	 * is present, because Properties cannot hold nulls.
	 */
	private Properties toResultProperties(TISExportResult result) {
		Properties props = new Properties();
		props.setProperty("user", result.user.getName());
		props.setProperty("version", result.version);
		// Runtime is the elapsed milliseconds between creating the TISExportResult and this call,
		// so it includes zipping and any error handling.
		props.setProperty("runtime", Long.toString(result.runTime()));
		props.setProperty("time.year", Integer.toString(result.params.year));
		props.setProperty("time.month", Integer.toString(result.params.getMonthJanEq1()));
		props.setProperty("maxspeedlimit", Integer.toString(result.params.maxSpeedLimit));
		props.setProperty("sidorlid", result.params.getStationBinding());
		props.setProperty("group.name", result.params.groupName);
		props.setProperty("group.description", result.group() != null ? result.group().getDescription() : "");
		props.setProperty("timefilter.name", result.params.timeFilterGroupID != null ? result.params.timeFilterGroupID : "");
		props.setProperty("timefilter.description", result.timeFilter() != null ? result.timeFilter().getDescription() : "");
		return props;
	}
	
	/**
	 * Captures the start time when it is constructed, so it must be created before any work begins
	 * for the runtime to cover the whole export.
	 */
	public class TISExportResult {
		public String version;
		public final long startTime = System.currentTimeMillis();
		public long runTime() {return System.currentTimeMillis()-startTime;}
		public final ElnoRelTISContinuousSubmittalParams params = new ElnoRelTISContinuousSubmittalParams();
		public User user;
		public SiteGroup group() {return params.sg;}
		public TimeFilterGroup timeFilter() {return params.timeFilterGroup;}
	}

	/**
	 * Walks each day of the month from the month start, exporting days the time filter accepts.
	 * Successful exports are recorded against the filter for the station, and the files written
	 * are returned.
	 */
	private List<File> printOneStation(
			TrafficMonitoringStation station, TimeFilter tf,
			CCSMonthFileCache monthFileCache,
			TISStationBindingEnum bindingKey,
			int maxSpeedLimit,
			boolean addBCSV, boolean addGC,
			WimnetProgressMeter meter_Export) throws Exception {
		CCSStationFileCache stnFileCache = monthFileCache.getStation(station.getClientID());
		
		// A new binding is created per station; its station ID names the output files, and a null
		// ID fails the station before any day is fetched.
		final TISStationBinding binding = bindingKey.create();
		String stationID = binding.getStationID(station);
		if (stationID == null) {
			throw new Exception("Station ID is null");
		}
		GregorianCalendar currentDay = RawFmtUtils.newGregorianCalendar(stnFileCache.getDateFrom());
		GregorianCalendar nextDay = RawFmtUtils.newGregorianCalendar(stnFileCache.getDateFrom());
		nextDay.add(GregorianCalendar.DATE, 1);
		final ArrayList<File> result = new ArrayList<File>();
		meter_Export.setProgressTarget(monthFileCache.getDaysInMonth());
		for (int dayCounter = 0; dayCounter < monthFileCache.getDaysInMonth(); dayCounter++) {
			// The filter is tested with the start-of-day time; with no filter every day is
			// exported.
			boolean shouldExport = tf != null ? tf.doFilter(currentDay.getTimeInMillis()) : true;
			if (shouldExport) {
				boolean didExport = exportOneStationDay(
						binding, station, maxSpeedLimit, 
						currentDay, nextDay, dayCounter, 
						addBCSV, addGC, stnFileCache.homeDir, 
						stnFileCache, meter_Export, result);
				// The export is marked on the station's time filter only when a file was actually
				// produced, using the parent meter's start time as the stored value.
				if (didExport && tf != null) {
					getWimnetService().getPs().getPsTimeFilters()
					.setForStation(meter_Export.getUser(), 
							tf.getFilterGroupName(), station.getId(), currentDay.getTimeInMillis(), 
							Long.toString(meter_Export.getStart()));
				}
			}
			// Both calendars advance together so each call gets a half-open one-day range; in a
			// 30-day month the loop runs 30 times, ending at the next month's first day.
			currentDay.add(GregorianCalendar.DATE, 1);
			nextDay.add(GregorianCalendar.DATE, 1);
			meter_Export.progress(dayCounter);
		}
		return result;
	}
	
	/**
	 * 
	 * @param binding
	 * @param station
	 * @param maxSpeedLimit
	 * @param currentDay
	 * @param nextDay
	 * @param dayCounter
	 * @param addBCSV
	 * @param addGC
	 * @param homeDir
	 * @param stnFileCache Used to cache the name of created file so we can display to user.
	 * @param meter_Export
	 * @param result The created files are added to this list
	 * @return True if a file was created, false if there was no data in which case no file is created
	 * @throws Exception
	 */
	private boolean exportOneStationDay(
			TISStationBinding binding,
			TrafficMonitoringStation station, 
			int  maxSpeedLimit,
			GregorianCalendar currentDay, 
			GregorianCalendar nextDay,
			int dayCounter,
			boolean addBCSV, 
			boolean addGC,
			File homeDir,
			CCSStationFileCache stnFileCache,
			WimnetProgressMeter meter_Export,
			List<File> result) throws Exception {
		// The binding's ID is used only to name the output file; the header fields are filled
		// separately by setNBTS_NBLTS below.
		String stationID = binding.getStationID(station);
		boolean addDirectionDescriptions = true;
		Configuration.Tally_options includeTallies = Configuration.Tally_options.none;
		// Starts from all per-vehicle fields and adds class, length, speed and QC so the BCSV
		// writer has those values for each record.
		Configuration.IVRIncludedFieldSelection includePVR = new Configuration.IVRIncludedFieldSelection(Configuration.Pvr_options.all);
		includePVR.VV.add(VehicleFieldsEnum.vclass);
		includePVR.VV.add(VehicleFieldsEnum.length);
		includePVR.VV.add(VehicleFieldsEnum.speed);
		includePVR.VV.add(VehicleFieldsEnum.qc);
		boolean removeTaggedPVR = false;
		UnitsUsed.SystemOfUnits sizeUnits = UnitsUsed.SystemOfUnits.metric;
		
		TimeFilterGroup tfgVol = PsGCExport.getVolumeTFGroup(getWimnetService());

		// The month is passed 0-based, straight from GregorianCalendar.MONTH.
		RawTrafficData oneDayGC_VehiclesOnly = getWimnetService().getPs().getGCExport()
		.getDay(station, currentDay.get(GregorianCalendar.YEAR), currentDay.get(GregorianCalendar.MONTH), 
				currentDay.get(GregorianCalendar.DAY_OF_MONTH), 1,
				addDirectionDescriptions, includeTallies, includePVR, sizeUnits, tfgVol, meter_Export);
		RawTrafficDataPlusFilename gcData = new RawTrafficDataPlusFilename(oneDayGC_VehiclesOnly);
		gcData.fileName.setStationID(stationID);
		gcData.fileName.setStartDate(currentDay);
		// createSpeedLimit may change the speed limits stored in the header itself, so the capped
		// values are also what the text file carries.
		SpeedLimit speedLimit = createSpeedLimit(gcData.data.header, maxSpeedLimit);
		// Every logging position must end up with a positive speed limit; this check comes before
		// the no-data test, so a missing limit fails the station even for an empty day.
		for(LoggingPosition lp: station.getLoggingPositions()) {
			if (speedLimit.getSpeedLimitKph(lp.getChannel()) <= 0) {
				throw new Exception("Invalid speed set for "+lp.getId());
			}
		}
		// Header fields are filled before the empty-data check, so a binding error also fails the
		// station on days without traffic.
		binding.setNBTS_NBLTS(station, gcData.data.header);
	
		// An empty day produces no file and returns false, and printOneStation then skips the
		// time-filter update for that day.
		if (gcData.data.numberOfObservations() == 0) {
			meter_Export.action("No data", gcData.fileName.toString());
			return false;
		} else {
			// Sets the header's time range to exactly the day being exported, [currentDay,
			// nextDay).
			gcData.data.header.S.SR.set(currentDay.getTimeInMillis(), nextDay.getTimeInMillis());
			if (addGC) {
				File gcFile = new File(homeDir, gcData.fileName.toString());
				RawTrafficDataFileTXTEncoder.writeData(gcFile, gcData.data);
				result.add(gcFile);
			}
			if (addBCSV) {
				TIS_BCSV_Writer writer = new TIS_BCSV_Writer();
				// Lets the writer replace length and speed bins before conversion, using the
				// classifier and speed-limit rules of Recompute_TL_TS_WithTrafficServer.
				writer.recompute_TL_TS = new Recompute_TL_TS_WithTrafficServer();
				File bcsv = writer.convertAndWrite(gcData, speedLimit, null, homeDir);
				// The cache is null when called from exportBCSV; dayCounter is zero-based here, so
				// dayCounter+1 is the day of the month.
				if (stnFileCache != null) {
					stnFileCache.setBCSVFile(dayCounter+1, bcsv.getName());
				}
				result.add(bcsv);
				
			}
			return true;
		}
	}
	
	/**
	 * Exports one day for one station, looked up by station or logger ID, into tempDir. It always
	 * uses the station-ID binding, no speed cap and BCSV output only, and returns the file or null
	 * when the day had no data.
	 */
	public File exportBCSV(String stationID, 
			int year, int monthJanEq1, int day,
			File tempDir,
			WimnetProgressMeter meter_Export) throws Exception {
		TISStationBinding binding = TISStationBindingEnum.stationid.create();
		TrafficMonitoringStation station = getWimnetService().getPs().getPsSite()
				.getStation(PsSiteSingleStationSearchKey.BY_STATIONID_LOGGERID, stationID, true);
		int maxSpeedLimit = 0;
		GregorianCalendar currentDay = RawFmtUtils.newGregorianCalendar(year, monthJanEq1-1, day, 0);
		GregorianCalendar nextDay = RawFmtUtils.newGregorianCalendar(year, monthJanEq1-1, day, 0);
		nextDay.add(GregorianCalendar.DATE, 1);
		int dayCounter = nextDay.get(GregorianCalendar.DAY_OF_MONTH);
		boolean addBCSV = true;
		boolean addGC = false;
		CCSStationFileCache stnFileCache = null;
		List<File> result = new ArrayList<File>();
		exportOneStationDay(binding, station, 
				maxSpeedLimit, 
				currentDay, nextDay,
				dayCounter,
				addBCSV, addGC, tempDir,
				stnFileCache,
				meter_Export, result);
		// With only BCSV enabled, a day with data yields exactly one file and an empty day yields
		// none.
		if (result.size() == 1) {
			return result.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns a SpeedLimit instance that may have the speed limit in header.S modified according to 
	 * maxSpeedLimitKph. If maxSpeedLimitKph <= 0 then the SpeedLimit instance will be the same as 
	 * on header.S. If maxSpeedLimitKph > 0, then channels of header.S whose speed limit exceeds
	 * maxSpeedLimitKph are capped at maxSpeedLimitKph before the returned instance is created.
	 * @param header
	 * @param maxSpeedLimitKph
	 * @return
	 */
	private SpeedLimit createSpeedLimit(RawTrafficDataHeader header,
			int maxSpeedLimitKph) {
		SpeedLimit result = new SpeedLimit(header.S, header.F.FU);
		if (maxSpeedLimitKph <= 0) return result;
		for(ChannelData cd : header.S.getAllChannels()) {
			if (result.getSpeedLimitKph(cd.getChannelID()) > maxSpeedLimitKph) {
				// Changes header.S in place; with a cap of 100 kph a channel at 110 becomes 100
				// while a channel at 80 is left unchanged.
				SpeedLimit.assignSpeedToChannel(header.S, cd.getChannelID(), header.F.FU, maxSpeedLimitKph);
			}
		}
		// Rebuilt after the edits because the first instance was built before any channel was
		// capped.
		return new SpeedLimit(header.S, header.F.FU);
	}

	/**
	 * Sets the length bins from the telemetry 4-bin classifier and the speed bins
	 * from the nominal speed limit.
	 */
	static class Recompute_TL_TS_WithTrafficServer implements TIS_BCSV_Writer.Recompute_TL_TS {
		@Override
		public void exec(RawTrafficData raw, SpeedLimit speedLimit) {
			VehicleLengthClassifier lengthClass = new Telemetry4BinClassifier();
			raw.header.T.TL.setFrom(lengthClass.getID(), lengthClass.getCutoffLengthsIgnoreFirst());
			TISGR660Encoder tc = new TISGR660Encoder();
			// Speed bins are derived from the nominal limit and written straight into the header's
			// TS field, replacing whatever bins it held.
			tc.createSpeedBinsKph(speedLimit.getNominalLimitKph(), raw.header.T.TS);			
		}
	}
	
	/**
	 * 
	 * @param group
	 * @param timeFilter A time filter to be applied to the station
	 * @param year
	 * @param monthJanEq0
	 * @param useStationID_or_LoggerID
	 * @param maxSpeedLimit If >0 then the speed limits above this speed are capped at this speed
	 * @param addBCSV
	 * @param addGC
	 * @param failFast
	 * @param deletePreviousResult
	 * @param meter
	 * @return The zip containing the results, can be null
	 * @throws Exception
	 */
	public File getMonthZip(
			SiteGroup group, TimeFilterGroup timeFilter,
			int year, int monthJanEq0, 
			TISStationBindingEnum useStationID_or_LoggerID,
			int maxSpeedLimit,
			boolean addBCSV, boolean addGC,
			boolean failFast, boolean deletePreviousResult,
			WimnetProgressMeter meter) throws Exception {
		//---Get stations
		final StationList stations = new StationList();
		getWimnetService().getPs().getPsSite()
				.getStations(PsSiteSearchKey.BY_STATIONGROUP, group.getName(), true, true, -1, stations);

		
		// Building the month cache creates the year and month directories if they are missing.
		final CCSMonthFileCache monthFileCache = cache.getMonth(year, monthJanEq0);
		// deleteAll removes the month tree and the month zip; station directories are recreated
		// later because CCSStationFileCache uses mkdirs.
		if (deletePreviousResult) {
			monthFileCache.deleteAll();
		}
		final ArrayList<File> allFiles = new ArrayList<File>();
		meter.setProgressTarget(stations.size());
		// Per-station progress is shown but kept out of the meter's history; each station's
		// day-by-day progress goes to its own meter.
		meter.setAddProgressUpdatesToHistory(false);
		int i = 0;
		for(TrafficMonitoringStation station : stations) {
			meter.progress(i++);

			// A station-level filter stored under the group's name takes priority; if none exists,
			// a new filter is built from the group.
			TimeFilter tf = null;
			if (timeFilter != null) {
				tf = getWimnetService().getPs().getPsTimeFilters()
				.getByNameAndObjectId(
						timeFilter.getName(), 
						Integer.toString(station.getId()), TimeFilterGroupLevel.STATION);
				if (tf == null) tf = new TimeFilter(timeFilter);
			}

			//Delete any stale stuff that might be hanging about
			File errorFile = monthFileCache.getErrorFile(year, monthJanEq0+1, station.getClientID());
			errorFile.delete();

			try {
				final WimnetProgressMeter meter_Export = 
					getWimnetService().newProgressMeter(this, meter.getUser());
				// The inner finally completes the per-station meter whether the station succeeds
				// or fails, before the outer catch handles the error.
				try {
					final List<File> files = printOneStation(station, tf, monthFileCache, useStationID_or_LoggerID, maxSpeedLimit, 
							addBCSV, addGC, meter_Export);
					// A station with no output at all is treated as a failure, so it gets an error
					// file naming the station and month.
					if (files.size() == 0) {
						throw new Exception("No data for station "+station.getClientID()+" in "+year+"-"+(monthJanEq0+1));
					}
					allFiles.addAll(files);
				} finally {
					meter_Export.completed();
				}
			} catch (Exception ex) {
				logError(ex, errorFile);
				allFiles.add(errorFile);
				meter.error(station.getClientID(), ex);
				if (failFast) throw ex;
			}
		}
		
		// Each processed station adds either its files or its error file, so the list is empty
		// only when the group has no stations.
		if (allFiles.size() == 0) return null;

		File files[] = new File[allFiles.size()];
		allFiles.toArray(files);
		
		// Any earlier zip for the month is removed first, and the new one is written to the cache
		// root under a year_MM name.
		monthFileCache.getZip().delete();
		Zipper.zip(files, monthFileCache.getZip());
		return monthFileCache.getZip();
	}

	private void logError(Throwable e, File output) throws IOException {
		final StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		CopyUtils.copyStringToFile(sw.toString(), output);
	}
	
	/**
	 * Returns null when no export has recorded a last run yet.
	 */
	public String getLastRunGroupname() throws IOException {
		if (! cache.lastRun.exists()) {
			return null;
		}
		final Properties props = CopyUtils.loadProperties(cache.lastRun);
		return props.getProperty("group.name");
	}
	
	/**
	 * Takes a 1-based month and converts it, whereas deleteMonth takes the 0-based form.
	 */
	public File getMonthZip(int year, int monthJanEq1) {
		return cache.getMonth(year, monthJanEq1-1).getZip();
	}
	public List<String> getStationIDsInMonth(int year, int monthJanEq1) {
		return cache.getMonth(year, monthJanEq1-1).getStationIDs();
	}
	/**
	 * Refuses while an export holds the lock; the count is whatever deleteTree reports, plus one
	 * if the month zip was deleted.
	 */
	public int deleteMonth(int year, int monthJanEq0) throws Exception {
		super.getWimnetService().getLockManager().assertNotLocked(LockableOperation.cacheddata, TEMPLATE_ID);
		return cache.getMonth(year, monthJanEq0).deleteAll();
	}
	/**
	 * Resolves a zip name in the cache root; passing "X" gives X.zip whether or not that file
	 * exists.
	 */
	public File getMonthZip(String filenameNoExt) {
		return new File(cache.homeDir, filenameNoExt+".zip");
	}
	
	public List<File> getYearDirs() {return cache.getYearDirs();}
	public List<File> getMonthDirs(int year) {return cache.getYear(year).getMonthDirs();}
	
	public class CCSFileCache {
		private final File homeDir;
		public final File lastRun;
		private CCSFileCache(File h) {
			homeDir = h;
			homeDir.mkdirs();
			lastRun = new File(homeDir, "lastrun.properties");
		}
		/**
		 * Keeps only subdirectories whose names parse as integers, and lists them in listFiles
		 * order without sorting.
		 */
		public List<File> getYearDirs() {
			final ArrayList<File> result = new ArrayList<File>();
			for(File f : homeDir.listFiles()) {
				if (f.isDirectory()) {
					try {
						Integer.parseInt(f.getName());
						result.add(f);
					} catch (Exception ex) {}
				}
			}
			return result;
		}
		public CCSYearFileCache getYear(int year) {return new CCSYearFileCache(this, year);}
		public CCSMonthFileCache getMonth(int year, int monthJanEq0) {return getYear(year).getMonth(monthJanEq0);}
	}
	public class CCSYearFileCache {
		public final int year;
		private final File homeDir;
		private final CCSFileCache parent;
		/**
		 * Uses mkdir rather than mkdirs, which works because the CCSFileCache constructor has
		 * already created the root.
		 */
		public CCSYearFileCache(CCSFileCache p, int year) {
			this.year = year;
			this.parent = p;
			homeDir = new File(parent.homeDir, Integer.toString(year));
			homeDir.mkdir();
		}
		public CCSMonthFileCache getMonth(int monthJanEq0) {return new CCSMonthFileCache(this, monthJanEq0);}
		/**
		 * Month names are sorted numerically, so 10 comes after 9 rather than after 1.
		 */
		public List<File> getMonthDirs() {
			final ArrayList<Integer> monthsWithData = new ArrayList<Integer>();
			for(File f : homeDir.listFiles()) {
				if (f.isDirectory()) {
					try {
						int month = Integer.parseInt(f.getName());
						monthsWithData.add(month);
					} catch (Exception ex) {}
				}
			}
			Collections.sort(monthsWithData);
			final ArrayList<File> result = new ArrayList<File>();
			for (int month : monthsWithData) {
				result.add(new File(homeDir, Integer.toString(month)));
			}
			return result;
		}
	}
	/**
	 * The month directory is named by the 1-based month, but the zip lives in the cache root, so
	 * deleteAll must remove it separately from the tree.
	 */
	public class CCSMonthFileCache {
		private final File homeDir;
		public final long dateFrom;
		public final long dateTo;
		public final int daysInMonth;
		public final int monthJanEq1;
		public final CCSYearFileCache parent;
		private final File zipResult;
		public CCSMonthFileCache(CCSYearFileCache p, int monthJanEq0) {
			this.parent = p;
			this.monthJanEq1 = monthJanEq0+1;
			this.homeDir = new File(p.homeDir, Integer.toString(monthJanEq1));
			homeDir.mkdir();
			final GregorianCalendar gc = RawFmtUtils.newGregorianCalendar(
					p.year, monthJanEq0, 1, 0);
			// Counts the actual days of the month, so February in a leap year gives 29 and dateTo
			// is the first instant of the next month.
			daysInMonth = gc.getActualMaximum(GregorianCalendar.DATE);
			dateFrom = gc.getTimeInMillis();
			gc.add(GregorianCalendar.MONTH, 1);
			dateTo = gc.getTimeInMillis();
			// The month is zero-padded in the zip name, so month 3 gives a "_03.zip" suffix and
			// month 11 gives "_11.zip".
			String zipFileName = Integer.toString(parent.year)+"_"+
					(monthJanEq1<10?"0":"")+monthJanEq1+".zip";
			this.zipResult = new File(p.parent.homeDir, zipFileName);
		}
		/**
		 * Error files sit in the month directory, outside the station directories, and their month
		 * is not padded, so month 3 appears as "_3_".
		 */
		public File getErrorFile(int year, int monthJanEq1, String clientID) {
			return new File(homeDir, year+"_"+monthJanEq1+"_"+clientID+".err");
		}
		public int deleteAll() {
			int result = TreeCopy.deleteTree(homeDir);
			if (zipResult.delete()) result++; 
			return result;
		}
		public int getDaysInMonth() {return daysInMonth;}
		public CCSStationFileCache getStation(String stationID) {return new CCSStationFileCache(this, stationID);}
		/**
		 * Lists only station directories that contain at least one file, so stations that left an
		 * empty directory behind are omitted.
		 */
		public List<String> getStationIDs() {
			final ArrayList<String> result = new ArrayList<String>();
			for(File stationIDDir : homeDir.listFiles()) {
				if (stationIDDir.isDirectory()) {
					CCSStationFileCache stationCache = getStation(stationIDDir.getName());
					if (stationCache.numberOfOutputFiles() > 0) {
						result.add(stationIDDir.getName());
					}
				}
			}
			return result;
		}
		public File getZip() {return zipResult;}
	}
	
	/**
	 * dailyFiles is indexed by day of month minus one and is filled only by setBCSVFile on this
	 * same instance; getStation builds a new instance each time, so the names do not carry over.
	 */
	public class CCSStationFileCache {
		private final File[] dailyFiles;
		private final File homeDir;
		private final CCSMonthFileCache parent;
		
		private CCSStationFileCache(CCSMonthFileCache p, String stationID) {
			parent = p;
			homeDir = new File(p.homeDir, stationID);
			homeDir.mkdirs();
			dailyFiles = new File[p.daysInMonth];
		}
		public int numberOfOutputFiles() {
			int result = 0;
			// Counts plain files only, not subdirectories, directly under the station directory.
			for(File fl : homeDir.listFiles()) {if (fl.isFile()) result++;}
			return result;
		}
		
		public long getDateFrom() {
			return parent.dateFrom;
		}
		public File[] getActualOutputFiles() {
			final ArrayList<File> files = new ArrayList<File>();
			// Skips days with no recorded name and files that are missing or empty.
			for(File f : dailyFiles) {if (f != null && f.exists() && f.length() > 0) files.add(f);}
			final File result[] = new File[files.size()];
			files.toArray(result);
			return result;
		}
		public File getBCSVFile(int dayOfMonth) {
			// dayOfMonth is 1-based; 0 or a value beyond the month's length throws
			// ArrayIndexOutOfBoundsException.
			return dailyFiles[dayOfMonth-1];
		}
		public void setBCSVFile(int dayOfMonth, String bcsvFileName) {
			dailyFiles[dayOfMonth-1] = new File(homeDir, bcsvFileName);
		}
		
		public int deleteAll() {return TreeCopy.deleteTree(homeDir);}
	}

	/**
	 * Strategy chosen by TISStationBindingEnum: one method names the station in output files, the
	 * other fills the station fields in the header.
	 */
	public interface TISStationBinding {
		/**
		 * Examples: BIAS.StationID, LoggerSiteID
		 * @param station
		 * @return
		 */
		public String getStationID(TrafficMonitoringStation station);
		/**
		 * Must set the NBTS and NBLTS fields with data from station on 
		 * header.<br/>
		 * Throws an exception if the appropriate fields cannot be set
		 * @param station
		 * @param header
		 * @throws Exception
		 */
		public void setNBTS_NBLTS(
				TrafficMonitoringStation station, 
				RawTrafficDataHeader header) throws Exception;
	}
	
	/**
	 * Maps the request's output_sidlid value to a binding; fromID returns loggerid for null or
	 * unmatched values.
	 */
	public static enum TISStationBindingEnum implements NameDescriptionInterface {
		stationid {
			// The ids are the request values, so "true" selects the station-ID binding and "false"
			// selects the logger-ID binding.
			public String getId() {return "true";}
			public TISStationBinding create() {return new UseStationID();}
			public String getDescription() {return null;}
		},
		loggerid {
			public String getId() {return "false";}
			public TISStationBinding create() {return new UseLoggerID();}
			public String getDescription() {return null;}
		},
		tfm {
			public String getId() {return "tfm";}
			public TISStationBinding create() {return new UseTFM();}
			public String getDescription() {return null;}
		}; 
		public abstract TISStationBinding create();
		public static TISStationBindingEnum fromID(String id) {
			if (id == null) return loggerid;
			for (TISStationBindingEnum e : values()) {
				if (e.getId().equals(id)) return e;
			}
			return loggerid;
		}
	}

	public static class UseStationID implements TISStationBinding {
		@Override
		public String getStationID(TrafficMonitoringStation station) {
			return station.getClientID();
		}
		/**
		 * Sets NBTS from the station's client ID and NBLTS from the client ID
		 * of each directional logging position.
		 * @param station The original station. Source of data to assign to fields.
		 * @param result The original header. Assign to fields on this container.
		 */
		@Override
		public void setNBTS_NBLTS(TrafficMonitoringStation station,
				RawTrafficDataHeader result) throws Exception {
			// The record wraps the header, so the setters below write the NBTS and NBLTS fields
			// onto the header passed in.
			TIS_StationRec tisRec = new TIS_StationRec(station.getLoggerSiteId(), result);
			String _NBTS = station.getClientID();
			if (_NBTS == null || _NBTS.length() == 0) {
				throw new Exception("NBTS not set");
			}
			// A non-numeric client ID throws NumberFormatException, which fails the whole station
			// like the explicit checks here.
			tisRec.setNBTS(Integer.parseInt(_NBTS));
			
			//Do each direction
			for (LoggingPosition lp: station.getLoggingPositions()) {
				// Only positions with a positive direction are assigned an NBLTS; other positions
				// are skipped without error.
				if (lp.getDirection(true) > 0) {
					String _NBLTS = lp.getClientID();
					if (_NBLTS == null || _NBLTS.length() == 0) {
						throw new Exception("NBLTS not set for position "+lp.getId());
					}
					ChannelDirEnum dirTo = ChannelDirEnum.fromCode(lp.getDirection().code());
					int NBLTS = Integer.parseInt(_NBLTS);
					tisRec.setNBLTS(dirTo, NBLTS);
				}
			}
		}
	}
	/**
	 * Names files by the logger site ID but fills NBTS and NBLTS exactly as UseStationID does.
	 */
	public static class UseLoggerID extends UseStationID {
		@Override
		public String getStationID(TrafficMonitoringStation station) {
			return station.getLoggerSiteId();
		}
	}
	/**
	 * Names files by client ID, sets NBTS to 0, and takes each direction's NBLTS from the
	 * station's LRS ID for that direction.
	 */
	public static class UseTFM implements TISStationBinding {
		@Override
		public String getStationID(TrafficMonitoringStation station) {
			return station.getClientID();
		}
		@Override
		public void setNBTS_NBLTS(TrafficMonitoringStation station,
				RawTrafficDataHeader result) throws Exception {
			TIS_StationRec tisRec = new TIS_StationRec(station.getLoggerSiteId(), result);
			tisRec.setNBTS(0);
			TrafficMonitoringStationLRSId lrs = station.getLRS();
			//Do each direction
			for (LoggingPosition lp: station.getLoggingPositions()) {
				final int dirID = lp.getDirection(true);
				if (dirID > 0) {
					String _TFM = lrs.getLRSId(dirID);
					if (_TFM == null || _TFM.length() == 0) {
						throw new Exception("TFM not set for position "+lp.getId());
					}
					ChannelDirEnum dirTo = ChannelDirEnum.fromCode(lp.getDirection().code());
					// The LRS ID must parse as an integer; otherwise NumberFormatException fails
					// the station.
					int TFM = Integer.parseInt(_TFM);
					tisRec.setNBLTS(dirTo, TFM);
				}
			}
		}
	}
	
	
}
