/*
 * Exports one day of vehicle records for every logging position of the stations in a configured
 * site group into a single file, then moves it into a destination folder and optionally emails a
 * summary. doExecuteDay reads the task properties into ExportParams and runs doExportDataFile,
 * which streams each station's vehicles through a FilterVehToTISFile into a temp file in the task
 * folder. doMoveOutputFile then renames that file into place. ResultInfo collects counts along the
 * way and is rendered both as the task output string and as email lines.
 */
package gov.elnorel.traffic;

import bias.security.User;

import com.deus.wim.wellalin.WellalinPRNWriter;
import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.bp.BusinessProcessTask;
import com.wellalin.traffic.bp.DailyBusinessProcessDefinition;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleConsumer;
import com.wellalin.traffic.filters.VehicleDelimitedWriter;
import com.wellalin.traffic.filters.VehicleFilter;
import com.wellalin.traffic.ps.PsSiteSearchKey;
import com.wellalin.traffic.ps.PsVehicle;
import com.vaultagemedia.apputils.TProperties;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Exports vehicle data for TIS
 */
public class DailyCSVExportForTIS extends DailyBusinessProcessDefinition  {

	public DailyCSVExportForTIS() {
	}
	
	/**
	 * Fixed temp name inside the task folder; a file left from an earlier run is deleted before
	 * writing starts.
	 */
	private String TEMPFILE = "wimdata_for_tis.csv";

	@Override
	public String getDescription() {
		return "Daily TIS Export";
	}
	
	@Override
	public boolean supportsMultiple() {
		return false;
	}
	
	
	@Override
	public void doExecuteDay(User user, File folder, int year, int month, int day, BusinessProcessTask.ProcessTaskData taskData) throws Exception {
		ExportParams params = new ExportParams(super.getProperties(), TimeUtils.newCalendar(year,month,day).getTimeInMillis(), taskData.userInput);
		ResultInfo output = doExportDataFile(user, params, folder);
		// Stored as size:stations:locations:vehicles from ResultInfo.toString, for example
		// 20480:3:6:1500.
		taskData.processOutput = output.toString();
		
		File movedFile = doMoveOutputFile( user,  params, output.outputFile);
		
		//EMAIL OUT!
		if (params.shouldEmail()) {
			// Any exception while building or sending the mail is caught and dropped, so the day
			// still ends normally once the file has been moved.
			try {
				ArrayList <Object[]> body = new ArrayList <Object[]>();
				body.add( new Object[] {"Extract for day",  year + "/" + (month + 1)+ "/" + day   });  
				body.add( new Object[] {"File size", movedFile.length()});
				body.add( new Object[] {"Lanes", output.locations });
				body.add( new Object[] {"Vehicles", output.countVehs	});
				// Measured from when ResultInfo was created at the start of the export, so it
				// covers the move as well as the data pass.
				body.add( new Object[] {"Seconds", output.currentTimeSeconds()	});					
				super.sendEmailToUser(params.emailRecipient, toBodyText(year,month,day, body));
			} catch (Exception et) { 
			}
		}
		
	}
		
	private String toBodyText(int year, int month, int day, List<Object[]> body) {
		final StringBuilder result = new StringBuilder();
		for (Object[] tuple : body) {
			result.append(tuple[0]); result.append(": "); result.append(tuple[1]); result.append('\n');
		}
		result.append('\n');

		//TODO extract code to common place
		result.append("Traffic Server Build " + super.getService().getBuild() + " on " + super.getService().getConfiguration().getServerId() );
		result.append('\n');
		result.append("trafficserver.example");
		
		return result.toString();
	}


	public class ExportParams {
		
		/**
		 * groupdesc, _filename and day are read without defaults, and the other properties fall
		 * back to the defaults shown. An outputformat that matches no OutputFormatEnum name makes
		 * Enum.valueOf throw IllegalArgumentException, which fails the whole task.
		 */
		private ExportParams(TProperties params, long date, Object userInput) throws Exception {
			groupDesc = params.getProperty("groupdesc").asString(); 
			exportDest = new File( params.getProperty("_filename").asString() );
			priorDays = params.getProperty("day").asInt();

			dateFrom = TimeUtils.newCalendar(date);
			// The window starts at midnight of the run day and moves back by the day property
			// unless the user input contains ignoreprior. For example, a run for the 10th with
			// day=1 exports the 9th from 00:00 to the 10th 00:00; with ignoreprior it exports the
			// 10th itself.
			TimeUtils.resetMidnight(dateFrom);  
			
			boolean ignoreprior = false;
			if (userInput != null && userInput.toString().contains("ignoreprior"))
				ignoreprior = true; 
			if (!ignoreprior) 
				dateFrom.add(Calendar.DATE, - priorDays );
			
			dateTo = (GregorianCalendar) dateFrom.clone();
			// dateTo is a clone, so adding a day to it leaves dateFrom unchanged; dateFrom also
			// names the output file.
			dateTo.add(Calendar.DATE, 1 );//Whole day exported
			
			outputFilePrefix = params.getProperty("outputprefix", null);
			fileDateFormat = params.getProperty("filedateformat", "yyyyMMdd");

			dataDateFormat = params.getProperty("datadateformat", "ddMMyyyy"); 
			dataTimeFormat = params.getProperty("datatimeformat", "HH:mm:ss.SSS"); 
			dataNumberOfAxles = params.getProperty("datanumberofaxles", 16);
			dataNumberOfGroups = params.getProperty("datanumberofgroups", 8);
			
			emailRecipient = params.getProperty("emailrecipient", null);
			
			outputFormat = OutputFormatEnum.valueOf( params.getProperty("outputformat", OutputFormatEnum.wimnetcsv.name() ) );
		}
		
		
		public int currentLocID; 

		public final GregorianCalendar dateFrom;
		public final GregorianCalendar dateTo;
		/**
		 * Left at -1 in this class; they are passed as the speed and weight bounds of
		 * produceFromLocation.
		 */
		public int speedKmhFrom = -1, speedKmhTo = -1, weightFrom = -1, weightTo = -1;
				
		public final String groupDesc;
		public SiteGroup sg;
		
		public final File exportDest;
		public final int priorDays;
		
		public final String outputFilePrefix;
		public String fileDateFormat;
	
		public String dataDateFormat;
		public String dataTimeFormat;
		
		public int dataNumberOfAxles;
		public int dataNumberOfGroups;
		
		public OutputFormatEnum outputFormat;
		
		public String emailRecipient; 
		public boolean shouldEmail() { 
			return this.emailRecipient != null;  
		}		
	}	
	
	public static final String ignoreprior = "ignoreprior";
	
	public enum OutputFormatEnum {
		wimnetcsv,  //Uses traffic server CSV exporter in a simple way
		vicroadstis,
		trafficserverprn //Use Traffic Server PRN exporter format
	}
	
	public class ResultInfo {
		public File outputFile;
		public int stations;
		public int locations;
		public int countVehs;
		
		public long sizeOfOutput() {  return outputFile != null ? outputFile.length() : 0;  }
		
		public long startTime = System.currentTimeMillis();
		public long currentTimeSeconds() { return ( System.currentTimeMillis() - startTime) / 1000 ;  }
		
		public String toString() {
			return sizeOfOutput() + ":" + stations + ":" + locations + ":" + countVehs;
		}
	}

	
	
	
	private ResultInfo doExportDataFile(User user, ExportParams params, File tempFolder) throws Exception {					
		ResultInfo result = new ResultInfo();

		//** Stations
		params.sg = super.getService().getPs().getPsSitegroup().getSiteGroupByDescription(params.groupDesc);
		// The site group is looked up by description, and its name keys the station query below.
		StationList stations = new StationList(); 
		super.getService().getPs().getPsSite().getStations(PsSiteSearchKey.BY_STATIONGROUP, params.sg.getName(), 
			false, true, -1,  stations);
		
		result.stations = stations.size();

		// Checked before the temp file is touched, so a bad destination or an empty group fails
		// without deleting anything.
		validateInputs(params, stations);

		result.outputFile = new File(tempFolder, TEMPFILE);
		
		if (result.outputFile.exists())
			if (!result.outputFile.delete())
				throw new Exception("Temp file could not be deleted: " + result.outputFile.getAbsolutePath() );

		int countOfLanesCompleted = 0; 

		WimnetProgressMeter meter_Lanes = super.getService().newProgressMeter(this, user);
		
		meter_Lanes.setAddProgressUpdatesToHistory(false); 
		// The target is the lane count over all stations; progress is reported with the number of
		// lanes done before the current one, starting at 0.
		meter_Lanes.setProgressTarget( stations.numberOfLocations() );
		
		try {
			for ( TrafficMonitoringStation tms : stations) {
				// The append flag stays false until a lane has been processed, so the first writer
				// truncates the file and, for the delimited formats, prints the header; later
				// stations append without one.
				FilterVehToTISFile out = new FilterVehToTISFile(result.outputFile, tms, params, countOfLanesCompleted > 0);
				try {
					for (LoggingPosition lp : tms.getLoggingPositions() ) { 
						result.locations += 1;
						meter_Lanes.progress(countOfLanesCompleted++);
						params.currentLocID = lp.getId();
																			
						//DATA OUT NEXT
						WimnetProgressMeter meter_Vehicles = super.getService().newProgressMeter(this, user);
						try {
							PsVehicle.PsExportVehicle psExport = super.getService().getPs().getPsVehicle().getProducer( params.currentLocID, meter_Vehicles);						
							psExport.produceFromLocation(
									params.dateFrom.getTimeInMillis(), 
									params.dateTo.getTimeInMillis(), -1, -1, -1, 
									params.speedKmhFrom, params.speedKmhTo, 
									params.weightFrom, params.weightTo, 
									-1, true, -1, out);
						} finally {
							meter_Vehicles.completed();
						}
					} //for (lp)
					// Taken from the filter's summary after all of the station's lanes have run
					// through it.
					result.countVehs += out.getSummary().numberVehiclesIn;
				} finally {
					// Closed per station so its handles are released before the next station
					// reopens the same file in append mode.
					out.close();
				}			
			} //for (tms)			
		} finally {
			meter_Lanes.completed();
		}
		
		return result; 
	}	
	
	
	@SuppressWarnings("unused")
	private void validateInputs(ExportParams params, StationList stations) throws Exception {
		if (!params.exportDest.exists())
			throw new IOException("Destination does not exist: " + params.exportDest.getAbsolutePath() );
		if (!params.exportDest.isDirectory())
			throw new IOException("Destination is not a valid directory: " + params.exportDest.getAbsolutePath() );
		
		if (stations.size() == 0 )
			throw new Exception("Group does not contain any stations: " + params.groupDesc);
	}
	
	
	class FilterVehToTISFile extends VehicleFilter implements Closeable {		
		private PrintWriter pw;
		private VehicleConsumer writer;
				
		private FilterVehToTISFile(File output, TrafficMonitoringStation station, ExportParams params, boolean append) throws Exception {
			// Every format writes to the same file. The two delimited formats wrap it in a
			// PrintWriter, while the PRN writer is handed the File with its own append flag,
			// leaving pw null.
			switch (params.outputFormat) {
				case wimnetcsv:
					//Date and time formats can be applied through the property bag
					pw = new PrintWriter( new FileWriter(output, append) );
					VehicleDelimitedWriter CSV_writer = new VehicleDelimitedWriter();
					
					CSV_writer.options.printHeader = append == false; 
					if (params.dataDateFormat != null)
						CSV_writer.options.setDateFormat(params.dataDateFormat);
					if (params.dataTimeFormat != null)
						CSV_writer.options.setTimeFormat(params.dataTimeFormat); //TODO support seconds only		
					
					// Values of 0 or below keep the writer's own limits; the property defaults are
					// 16 axles and 8 groups.
					if (params.dataNumberOfAxles > 0)
						CSV_writer.options.MaxAxles = params.dataNumberOfAxles;
					if (params.dataNumberOfGroups > 0)
						CSV_writer.options.MaxGroups = params.dataNumberOfGroups;
					
					writer = CSV_writer;
					writer.setAddress(pw);
					writer.init(station);
					break;
					
				case vicroadstis:
				{
					pw = new PrintWriter( new FileWriter(output, append) );
					
					// Uses the delimited writer's default options with only the header flag set,
					// so the date, time, axle and group properties do not apply to this format.
					VehicleDelimitedWriter TIS_writer = new VehicleDelimitedWriter();
					TIS_writer.options.printHeader = (append == false);
					writer = TIS_writer;
					
					writer.setAddress(pw);
					writer.init(station);
					break;
				}
				
				case trafficserverprn:
				{
					writer = new WellalinPRNWriter(output);
					writer.setAppend(append);
					writer.init(station);
					break;
				}
			
			}
			
		}
		
		@Override
		public boolean doFilter(Vehicle veh) throws Exception {
			// Every vehicle is passed on to the writer and kept.
			writer.consume(veh);
			return true;
		}
		
		@Override
		public void doClose() {
			// pw is closed in finally so the file is released even if closing the writer throws;
			// it is null for the PRN format.
			try {
				writer.close();
			} finally {
				if (pw != null)
					pw.close();
			}
		}	
	}	


	protected final File doMoveOutputFile(User user, ExportParams params, File tempFile) throws Exception {
		SimpleDateFormat fileDateFormat = TimeUtils.simpleDateFormat(params.fileDateFormat); 
		// The name is the optional prefix plus dateFrom in filedateformat, ending in .csv for
		// every output format; with no prefix and the default yyyyMMdd it is the export day's
		// eight digits followed by .csv.
		String fileName = (params.outputFilePrefix != null ? params.outputFilePrefix : "") + fileDateFormat.format(params.dateFrom.getTime()) + ".csv";
		File outputDest = new File(params.exportDest, fileName );		

		validateInputs(tempFile, outputDest);
		// An existing file of that name is removed first and the delete result is ignored, since a
		// missing file needs no removal; File.renameTo can return false, for instance across file
		// systems, which is reported as an IOException.
		outputDest.delete();
		
        boolean result = tempFile.renameTo(outputDest);
        if (!result)
            throw new IOException("Could not move file to: " + outputDest.getAbsolutePath() );

		return outputDest;
	}
	
	private void validateInputs(File tempFile, File outputDest) throws Exception {
		if (!tempFile.exists())
			throw new IOException("Temporary file does not exist: " + tempFile.getAbsolutePath() );
		
		// Only the parent folder is checked here; the other validateInputs overload already
		// required exportDest to be an existing directory.
		if (!(outputDest.getParentFile().exists() ))
			throw new IOException("Destination is not a valid directory: " + outputDest.getAbsolutePath() );
	}
	

	
	@Override
	public void rollback() throws Exception {
	}
}
