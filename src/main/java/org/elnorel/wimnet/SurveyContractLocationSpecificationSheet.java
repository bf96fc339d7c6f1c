/*
 * Reads a location specification file, either a spreadsheet or tab-delimited text, into rows, then
 * turns adjacent rows that share a station number into one station with two positions. When asked,
 * it also resolves latitude and longitude from each station's map-book grid reference, reporting
 * progress to a meter when the web helper is initialised. Spreadsheets with a "Location Dump"
 * sheet use a fixed column layout starting at row 7; other spreadsheets use the first sheet, find
 * columns from headers on row 1, and read data from row 2. Per-line decode failures go into an
 * error list, which the String[] entry point turns into one exception. The decoders are non-static
 * inner classes and share the instance's demangler and date format, so they run on a reader
 * instance.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.actions.download.MimeInfo;
import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.CoordinateReader;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.SiteDemangler;
import com.wellalin.traffic.common.SiteReader;
import com.wellalin.traffic.common.StationCoordinates;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.common.TrafficSurveyCycle;
import com.wellalin.traffic.thirdparty.ms.Spreadsheet;
import com.wellalin.traffic.thirdparty.ms.WorkSheet;
import com.vaultagemedia.io.StringTool;
import com.vaultagemedia.maps.SDMapImage;

import gov.quavenor.traffic.AUSStates;
import gov.elnorel.traffic.MapBookEnum;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SurveyContractLocationSpecificationSheet implements SiteReader, CoordinateReader
{

	@Override
	public String getId()
	{
		return "vrsurveylocspec";
	}

	@Override
	public final int getMessageID()
	{
		return 1225;
	}

	@Override
	public final MimeInfo getMimetype()
	{
		return MimeInfo.MIME_XLS;
	}

	@Override
	public final String getExtension()
	{
		return getMimetype().getExtension();
	}
	
	@Override
	public StationList read(File file, String[] p) throws Exception
	{
		// Only p[0] is consulted; any text other than "true" in any letter case leaves the lookup
		// off.
		boolean lookupStreetDirectory = false;
		if (p != null && p.length > 0 && p[0] != null)
		{
			lookupStreetDirectory = Boolean.parseBoolean(p[0]);
		}
		
		ArrayList<LocSpecError> errors = new ArrayList<>();
		
		StationList result = read(file, lookupStreetDirectory, errors);
		
		// Any error discards every decoded station; the message carries the total count and only
		// the first error, e.g. "3 parsing errors with 40 successes. First error: '<line>'
		// <exception>".
		if (errors.size() > 0)
		{
			LocSpecError e = errors.get(0);
			String message = errors.size() + " parsing errors with " + 
							result.size() + " successes. First error: '" + e.line + "' " + e.error.toString();
			throw new Exception(message, e.error);
		}
		return result;
	}
		
	@Override
	public List<StationCoordinates> getCoordinates(File file, 
			CoordinateReader.CoordinateReaderParams params) throws Exception
	{
		// Decode errors go into a local list that is not read afterwards, so only lines that
		// decoded become coordinates; the grid lookup is always on here.
		ArrayList<LocSpecError> err = new ArrayList<>();	
		return read(file, true, err).toCoordinates(params.addIfZero);
	}
	
	public StationList read(File file, 
						 boolean lookupStreetDirectory,
						 List<LocSpecError> errors) throws Exception
	{				
		// A case-insensitive ".xls" anywhere in the name picks the spreadsheet decoder, so
		// "a.xlsx" and "a.xls.txt" both qualify; every other name is read as tab-delimited text.
		boolean isExcel = file.getName().toLowerCase().contains(".xls");
		ArrayList<LocationSpecificationRow> data = new ArrayList<>();
		LocationSpecFile decoder;
		if (isExcel)
		{
			decoder = new LocSpecExcel();
		} else {
			decoder = new OldLocSpecTABDelim();
		}
		// Rows are appended in file order, and convertToStations depends on that order because it
		// only pairs neighbouring rows.
		decoder.decode(file, data, errors);
		
		StationList result = convertToStations(data);
		
		if (lookupStreetDirectory)
		{
			// The meter is null when the web helper has not been initialised, and
			// convertMapCoordinates checks for null before each use.
			WimnetProgressMeter meter = 
					WimnetWebHelper.hasInit() ? 
					WimnetWebHelper.getWimnetService().newProgressMeter(file.getName(), null) :
					null;
			
			// Lookup failures stay in this local list; they are retried inside
			// convertMapCoordinates and never reach the caller's errors list.
			List<SurveyCoordinateExceptionEvent> lookupStreetDirectoryErrors = new ArrayList<>();
			
			try
			{
				convertMapCoordinates(result, lookupStreetDirectoryErrors, meter);
			} finally
			{
				if (meter != null)
				{
					meter.completed();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Sets lat/lng from the grid reference for every station that has a map book. Stations without
	 * one are skipped and keep their coordinates. Each failure is recorded, then retried once in a
	 * second pass; a failure that left no map or reference is not retried, so that station keeps
	 * its coordinates. An exception from a retry propagates and stops the retries still pending.
	 */
	public static void convertMapCoordinates(StationList result, 
			List<SurveyCoordinateExceptionEvent> lookupStreetDirectoryErrors, WimnetProgressMeter meter) throws Exception
	{
		if (meter != null)
		{
			// The target is the full station count, including stations without a map book, which
			// still advance the progress count.
			meter.action("Getting coordinates", Integer.toString(result.size()));
			meter.setAddProgressUpdatesToHistory(false);
			meter.setProgressTarget(result.size());
		}
		int count = 0;
		
		
		for (TrafficMonitoringStation station: result)
		{
			if (meter != null)
			{
				// Post-increment reports 0 for the first station, so the last report is size-1.
				meter.progress(count++);
			}
			if (station.getMapBook() != null)
			{
				// Declared outside the try so the catch records how far the lookup got: a failure
				// in valueOf or createSDMap leaves mi null, one in decodeGridReference leaves ref
				// null, and only a failure in gridToLatLon leaves both set for a retry.
				SDMapImage.SD_GridReference ref = null;
				SDMapImage mi = null;
				try
				{
					// valueOf throws when the stored name matches no constant, and that lands in
					// the catch like any other lookup failure.
					MapBookEnum mapBook = MapBookEnum.valueOf(station.getMapBook());
					mi = mapBook.createSDMap();
					
					ref = mi.decodeGridReference(station.getMapRef());
					double[] ll = mi.gridToLatLon(ref);
					station.setLatLng(ll[0], ll[1]);
				} catch (Exception ex)
				{
					SurveyCoordinateExceptionEvent event = new SurveyCoordinateExceptionEvent();
					event.ex = ex;
					event.ref = ref;
					event.station = station;
					event.mi = mi;
					if (meter != null)
					{
						meter.error(station.getMapRef(), ex);
					}
					lookupStreetDirectoryErrors.add(event);
				}
			}
		}
		if (lookupStreetDirectoryErrors.size() > 0)
		{
			if (meter != null)
			{
				meter.action("Retrying", lookupStreetDirectoryErrors.size());
				meter.setProgressTarget(lookupStreetDirectoryErrors.size());
			}
			for (SurveyCoordinateExceptionEvent event: lookupStreetDirectoryErrors)
			{
				// Retries run in the order the failures were recorded; the first one that throws
				// ends the loop.
				event.retry();
			}
		}
	}
	
	/**
	 * Holds the partial state of one failed lookup; retry uses only mi, ref and station, while ex
	 * is kept for reporting.
	 */
	public static class SurveyCoordinateExceptionEvent
	{
		public SDMapImage mi;
		public SDMapImage.SD_GridReference ref;
		public Exception ex;
		public TrafficMonitoringStation station;
		
		public void retry() throws Exception
		{
			if (mi == null || ref == null)
			{
				return;
			}
			double[] ll = mi.gridToLatLon(ref);
			station.setLatLng(ll[0], ll[1]);
		}
	}
	
	/**
	 * Decoders append rows to data in file order and may record per-line failures in errors; the
	 * spreadsheet decoder never adds to errors.
	 */
	interface LocationSpecFile
	{
		public void decode(File file, 
				List<LocationSpecificationRow> data, 
				List<LocSpecError> errors) throws Exception;
	}
	
	/**
	 * Always uses the tab-delimited decoder, whatever the file extension.
	 */
	public List<TrafficSurvey> readSurveys(File file, ArrayList<LocSpecError> errors) throws Exception
	{
		ArrayList<LocationSpecificationRow> data = new ArrayList<>();
		LocationSpecFile decoder = new OldLocSpecTABDelim();
		decoder.decode(file, data, errors);
		
		return convertToSurveys(data);
	}
	
	/**
	 * Adjacent rows with the same station number become one survey built from the first row;
	 * stations 10,10,11 give two surveys, while 10,11,10 give three because only neighbours are
	 * compared.
	 */
	private List<TrafficSurvey> convertToSurveys(ArrayList<LocationSpecificationRow> data)
	{
		List<TrafficSurvey> result = new ArrayList<>();
		for (int i=0; i<data.size(); i++)
		{
			LocationSpecificationRow row1 = data.get(i);
			
			if (i < data.size()-1)
			{
				LocationSpecificationRow row2 = data.get(i+1);
				if (row1.stat == row2.stat)
				{
					i++;
				}
			}
			result.add(toSurvey(row1));
		}		
		return result;
	}
	
	/**
	 * Fills every survey with the same fixed values: a 168-hour (24*7) duration, the literal
	 * project id "projectid", type "class" and a start time of now.
	 */
	private TrafficSurvey toSurvey(LocationSpecificationRow row)
	{
		TrafficSurvey result = new TrafficSurvey();
		result.setStationId(row.getSTAT());
		result.setDurationHours(24*7);
		result.setProjectId("projectid");
		result.setTypeOfSurvey("class");
		result.setScheduledStartTime(TimeUtils.now(true));
		return result;
	}
	
	/**
	 * Pairs only adjacent rows with equal station numbers, and a pair consumes both rows: stations
	 * 10,10,10 give a two-position station followed by a one-position station.
	 */
	private StationList convertToStations(ArrayList<LocationSpecificationRow> data) throws Exception
	{
		StationList result = new StationList();
		for (int i=0; i<data.size(); i++)
		{
			LocationSpecificationRow row1 = data.get(i);
			
			if (i < data.size()-1)
			{
				LocationSpecificationRow row2 = data.get(i+1);
				if (row1.stat == row2.stat)
				{
					result.add(toStation(row1, row2));
					i++;
				} else
				{
					result.add(toStation(row1, null));
				}
			} else 
			{
				result.add(toStation(row1,null));
			}
		}		
		return result;
	}
	
	/**
	 * row1 supplies every station-level field and position 0; row2, when present, supplies only
	 * position 1.
	 */
	private TrafficMonitoringStation toStation(LocationSpecificationRow row1, LocationSpecificationRow row2)
	{
		int numberOfLocations = row2 == null ? 1 : 2;
		TrafficMonitoringStation result = new TrafficMonitoringStation(numberOfLocations);
		result.setClientID(row1.getSTAT());
		result.setRoad(row1.description);
		result.setState(AUSStates.vic.getId());
		result.setVolClassWIM(false,
				true, true, false);
		result.setDataStorageType(TrafficMonitoringStation.DataStorageType.vbv);
		result.setVehicleClassifier("austroads94X");
		// The map book is derived from the grid reference text; when no book matches, the book
		// stays null and convertMapCoordinates skips the station.
		MapBookEnum mapBook = MapBookEnum.getMapBook(row1.mapRef);
		result.setMapRef(mapBook != null ? mapBook.name() : null, row1.mapRef);
		TrafficSurveyCycle cycle = new TrafficSurveyCycle();
		
		// If encoding the cycle fails, the exception is swallowed and the station has no "class"
		// cycle code.
		try
		{
			cycle.encode(TimeUtils.currentYear(), 1, 3);
			result.setSurveyCycleCode("class", cycle.getCycleCode());
		} catch (Exception ex)
		{
		}
		
		row1.toLocation(result.getPosition(0));
		if (numberOfLocations==2)
		{
			row2.toLocation(result.getPosition(1));
		}
		// Runs after both positions are filled, so the demangler sees the complete station.
		sdm.deMangleRoadDescription(result);
		return result;
	}
	
	/**
	 * Shared by every toStation call on this instance.
	 */
	private SiteDemangler sdm = new SiteDemangler();

	/**
	 * SimpleDateFormat keeps mutable parse state, and this one instance serves every
	 * convertFromLocationSpec call.
	 */
	private SimpleDateFormat sdf = TimeUtils.simpleDateFormat("dd-MMM-yyyy");

	/**
	 * Returns null for null lines or lines shorter than 5 characters. Columns are positional: bad
	 * numbers become 0 through convert and a bad date leaves start_date null, while tokens 8 and 9
	 * are not read and tokens 10 to 12 are read by fixed index. A line with fewer than 13 tokens
	 * therefore throws.
	 */
	private LocationSpecificationRow convertFromLocationSpec(String line)
	{
		if (line == null)
		{
			return null;
		}
		if (line.length() < 5)
		{
			return null;
		}
		String[] tokens = StringTool.split(line, '\t');
		int field = 0;
		LocationSpecificationRow result = new LocationSpecificationRow();
		result.loc_approx = tokens[field++];
		result.collection_group = convert(tokens[field++], 0);
		result.channels_per_file = convert(tokens[field++], 0);
		result.channel = convert(tokens[field++], 0);
		try
		{
			result.start_date = sdf.parse(tokens[field++]);
		} catch (Exception ex) 
		{
		}
		result.fileName = tokens[field++];
		result.description = tokens[field++];
		
		try
		{
			result.mapRef = tokens[field++];
		} catch (Exception ex) 
		{
		}
		result.speed_limit = convert(tokens[10], 0);
		result.travel_speed = convert(tokens[11], 0);
		result.map = tokens[12];
		
		return result;
	}
	
	/**
	 * Column layout: 0 station, 1 approximate location, 2 location number, 3 and 4 skipped, 5
	 * description, 6 map reference, 7 speed limit, 8 travel speed or approach direction, and
	 * sometimes 9 approach direction. A non-numeric station or location number throws, and the tab
	 * decoder records that line as an error.
	 */
	private LocationSpecificationRow convertFromLocationDump(String line, char DELIM) throws NullPointerException
	{
		if (line == null)
		{
			return null;
		}
		if (line.length() < 5)
		{
			return null;
		}
		String[] tokens = StringTool.split(line, DELIM);
		LocationSpecificationRow result = new LocationSpecificationRow();
		int field = 0;		
		result.stat = Integer.parseInt(tokens[field++]);
		result.loc_approx = tokens[field++];
		result.loc = Integer.parseInt(tokens[field++].trim());
		field++; field++;
		result.description = tokens[field++].trim();
		result.mapRef = tokens[field++].trim();
		result.speed_limit = convert(tokens[field++].trim(), 0);
		String TS_AD = tokens[field++];
		
		int travelSpeedOrApproachDir = 0;
		if (TS_AD != null)
		{
			travelSpeedOrApproachDir = Integer.parseInt(TS_AD.trim());
		}
		
		// A nonzero value below 10 is taken as a direction code and travel speed copies the speed
		// limit; anything else is a travel speed with the direction in the next column. For
		// example, "60, 3" gives speed 60 and direction 3, and "60, 55, 2" gives speed 55 and
		// direction 2.
		if (travelSpeedOrApproachDir < 10 && travelSpeedOrApproachDir != 0)
		{
			result.travel_speed = result.speed_limit;
			result.approachDirection = travelSpeedOrApproachDir;
		} else
		{
			result.travel_speed = travelSpeedOrApproachDir;
			result.approachDirection = Integer.parseInt(tokens[field++].trim());
		}
		
		return result;
	}
	
	/**
	 * Any failure, including null, gives the default; parseInt does not trim, so " 60" also
	 * becomes the default.
	 */
	private int convert(String st, int defaultValue)
	{
		try
		{
			return Integer.parseInt(st);
		} catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * One decoded line; which fields get filled depends on the decoder, e.g. only the header-based
	 * spreadsheet decoder sets SITE_XN_ROUTE and LOC_LEG.
	 */
	static public class LocationSpecificationRow
	{
		int SITE_XN_ROUTE;
		int LOC_LEG;
		
		
		int site;
		int stat;
		int loc;
		String loc_approx;
		int collection_group;
		int channels_per_file;
		int channel;
		Date start_date;
		String fileName;
		String description;
		public String mapRef;
		
		/**
		 * Builds the text form of the station number by padding it to width 5 with
		 * F60Filename.pad; this text becomes the station client id and the survey station id.
		 */
		public String getSTAT()
		{
			StringBuffer result = new StringBuffer();
			F60Filename.pad(Integer.toString(stat), 5, result);
			return result.toString();
		}		
		
		public final StationCoordinates coords = new StationCoordinates();
		int speed_limit;
		int travel_speed;
		String map;
		int approachDirection;
		
		/**
		 * Always sets lane 1. An approach-direction code that Compass rejects, including 0 when no
		 * direction was read, is swallowed and leaves the direction unset.
		 */
		public void toLocation(LoggingPosition pos)
		{
			pos.setClientID(Integer.toString(loc));
			pos.setDescription(description);
			pos.setSpeed(speed_limit);
			pos.setLane(1);
			pos.setHasClassWIM(true, false);
			
			try
			{
				Compass c = Compass.fromCode(approachDirection);
				pos.setDirection(Compass.rotate(c, 4));
			} catch (Exception ex)
			{
			}
		}
		
		private String toString(char delim)
		{
			StringBuffer result = new StringBuffer();
			result.append(stat);
			result.append(delim);
			result.append(loc);
			result.append(delim);
			result.append(description);
			result.append(delim);
			result.append(mapRef);
			result.append(delim);
			result.append(speed_limit);
			result.append(delim);
			result.append(travel_speed);
			result.append(delim);
			result.append(approachDirection);			
			return result.toString();
		}
	}
	
	/**
	 * One line that failed to decode, with its exception; as an inner class it is created through
	 * a reader instance.
	 */
	public class LocSpecError
	{
		public String line;
		public Exception error;
	}
	
	/**
	 * Reads lines while the reader reports ready; lines that decode to null are skipped silently,
	 * and failures are recorded only when errors is non-null. The file is closed in finally.
	 */
	public class OldLocSpecTABDelim implements LocationSpecFile
	{
		public void decode(File file, 
				List<LocationSpecificationRow> data, 
				List<LocSpecError> errors) throws Exception
		{
			BufferedReader br = new BufferedReader(new FileReader(file));

			try
			{
				while (br.ready())
				{
					String line = br.readLine();
					
					try
					{
						LocationSpecificationRow row = convertFromLocationDump(line, '\t');
						if (row != null)
						{
							data.add(row);
						}
					} catch (Exception ex)
					{
						if (errors != null)
						{
							LocSpecError e = new LocSpecError();
							e.line = line;
							e.error = ex;
							errors.add(e);
						}
					}
				}
				
			} finally
			{
				br.close();
			}	
		}
	}

	
	/**
	 * A "Location Dump" sheet selects the fixed-layout decoder; if that lookup fails or returns
	 * null, the header-based decoder reads sheet 0. Exceptions raised while reading cells
	 * propagate rather than being recorded.
	 */
	public class LocSpecExcel implements LocationSpecFile
	{

		@Override
		public void decode(File excelFile,
				List<LocationSpecificationRow> result, List<LocSpecError> errors) throws Exception
		{
			Spreadsheet ss = Spreadsheet.create(excelFile);
			
			WorkSheet sheet = null;
			
			try
			{
				// old format.
				sheet = ss.getSheet("Location Dump"); 
			} catch (Exception ex)
			{
			}
			LocationSpecExcelFile d = null;
			if (sheet != null)
			{
				d = new LocSpecExcelOld();
			} else 
			{
				d = new LocSpecExcelNew();
				sheet = ss.getSheet(0);
			}
			
			d.decodeLocationDump(sheet, result);			
		}		
	}
	
	abstract class LocationSpecExcelFile
	{
		/**
		 * Scans columns 0 to 49 of checkRow for a case-insensitive match and returns the first; it
		 * returns -1 when no header matches.
		 */
		protected int findCol(String field, WorkSheet sheet, int checkRow)
		{
			// this would be better with an index map
			
			for (int col=0; col<50; col++)
			{
				String fieldValue = sheet.asString(col, checkRow);
				if (fieldValue != null
						&&
					   fieldValue.equalsIgnoreCase(field))
				{
					return col;
				}
			}
			return -1;
		}
				
		public abstract void decodeLocationDump(WorkSheet sheet, 
				List<LocationSpecificationRow> result);
		
	}
	
	/**
	 * Every column is placed relative to the description column: the map reference is the next
	 * column, and latitude, longitude and location description are three, two and one columns
	 * before it, once the description lies past column 2. For example, description at column 5
	 * gives latitude 2, longitude 3, location description 4 and map reference 6.
	 */
	class LocSpecExcelSchema
	{
		int FIELD_STAT_DESC;
		int FIELD_LOC_DESC = -1;
		int FIELD_LAT = -1;
		int FIELD_LNG = -1;
		public int FIELD_MAP_REF()
		{
			return FIELD_STAT_DESC + 1;
		}
	};
	
	class LocSpecExcelNew extends LocationSpecExcelFile
	{
		private void parseLOCDescription(String desc, DescriptionField result)
		{
			
		}
		
		/**
		 * Example: "A: 12, B: 345 || Main Rd" gives description "Main Rd", location 12 and survey
		 * 345. The substrings assume exactly one space after each colon and around "||"; without
		 * "||", both numbers stay 0.
		 */
		private void parseSTATDescription(String desc, DescriptionField result)
		{
			// expected form: "<label>: <loc>, <label>: <stat> || <description>"
			
			int pos = desc.indexOf("||");
			
			if (pos == -1)
			{
				result.description = desc;
			} else
			{
				result.description = desc.substring(pos+3);
				int pos1 = desc.indexOf(':');
				int pos2 = desc.indexOf(',', pos1);
				result.Original_NB_TRAFFIC_SURVEY_LOCATION = Integer.parseInt(desc.substring(pos1+2, pos2));
				
				pos1 = desc.indexOf(':', pos2);
				result.Original_NB_TRAFFIC_SURVEY = Integer.parseInt(desc.substring(pos1+2, pos-1));
			}
		}
		
		/**
		 * Finds the description column by its "Description" header, then "Location", and falls
		 * back to column 2.
		 */
		@Override
		public void decodeLocationDump(
				WorkSheet sheet,
				List<LocationSpecificationRow> result)
		{
			LocSpecExcelSchema SCHEMA = new LocSpecExcelSchema();
			
			SCHEMA.FIELD_STAT_DESC = findCol("Description", sheet, 1);
			if (SCHEMA.FIELD_STAT_DESC == -1)
			{
				SCHEMA.FIELD_STAT_DESC = findCol("Location", sheet, 1);
			}
			if (SCHEMA.FIELD_STAT_DESC == -1)
			{
				SCHEMA.FIELD_STAT_DESC = 2; // old - if above fails
			}
			
			// site coordinates
			if (SCHEMA.FIELD_STAT_DESC > 2)
			{
				SCHEMA.FIELD_LAT = SCHEMA.FIELD_STAT_DESC - 3;
				SCHEMA.FIELD_LNG = SCHEMA.FIELD_STAT_DESC - 2;
				SCHEMA.FIELD_LOC_DESC = SCHEMA.FIELD_STAT_DESC - 1;
			}

			// Data starts under the row-1 headers and stops at the first empty cell in column 0;
			// row 1000 and later are never read.
			for (int row=2; row != 1000; row++)
			{
				String testIsEndField = sheet.asString(0, row);
				if (testIsEndField.length() == 0)
				{
					break;
				}
				
				// The first cell is parsed as a double, so text such as "12.0" is accepted before
				// truncation to an int.
				int _SITE_XN_ROUTE = (int)Double.parseDouble(testIsEndField);
				int _LOC_LEG = sheet.asInteger(1, row);
				String Description = sheet.asString(SCHEMA.FIELD_STAT_DESC, row);
				String Map_Ref = sheet.asString(SCHEMA.FIELD_MAP_REF(), row);
				
				DescriptionField dfStat = new DescriptionField();
				parseSTATDescription(Description, dfStat);
				
				if (SCHEMA.FIELD_LOC_DESC > -1)
				{
					DescriptionField dfLoc = new DescriptionField();
					parseLOCDescription(sheet.asString(SCHEMA.FIELD_LOC_DESC, row), dfLoc);
				}
				
				// Rows whose description yields no positive survey number, such as text without
				// "||", are dropped.
				if (dfStat.Original_NB_TRAFFIC_SURVEY > 0)
				{
					LocationSpecificationRow locSpec = new LocationSpecificationRow();

					locSpec.SITE_XN_ROUTE = _SITE_XN_ROUTE;
					locSpec.LOC_LEG = _LOC_LEG;
					locSpec.stat = dfStat.Original_NB_TRAFFIC_SURVEY;
					locSpec.loc = dfStat.Original_NB_TRAFFIC_SURVEY_LOCATION;
					locSpec.description = dfStat.description;
					locSpec.mapRef = Map_Ref;
					
					if (SCHEMA.FIELD_LAT > -1)
					{
						locSpec.coords.latitude = SCHEMA.FIELD_LAT;
					}
					if (SCHEMA.FIELD_LNG > -1)
					{
						locSpec.coords.longitude = SCHEMA.FIELD_LNG;
					}

					result.add(locSpec);
				}
			}
		}
	}
	
	/**
	 * Both numbers stay 0 when the description has no "||" part.
	 */
	public class DescriptionField
	{
		public int Original_NB_TRAFFIC_SURVEY_LOCATION;
		public int Original_NB_TRAFFIC_SURVEY;
		public String description;		
	}
	
	
	
	/**
	 * Fixed columns from row 7 down, in the same layout and with the same direction-or-speed rule
	 * as the tab-delimited dump. Unlike the header-based decoder, it keeps every row until the
	 * first blank cell in column 0.
	 */
	class LocSpecExcelOld extends LocationSpecExcelFile
	{
		@Override
		public void decodeLocationDump(
				WorkSheet sheet,
				List<LocationSpecificationRow> result)
		{
			for (int row=7; row != 1000; row++)
			{
				int field = 0;
				
				String testIsEndField = sheet.asString(0, row);
				if (testIsEndField.length() == 0)
				{
					break;
				}
				
				LocationSpecificationRow locSpec = new LocationSpecificationRow();

				locSpec.stat = sheet.asInteger(field++, row);
				locSpec.loc_approx = sheet.asString(field++, row);
				locSpec.loc = sheet.asInteger(field++, row);
				field++; field++;
				locSpec.description = sheet.asString(field++, row);
				locSpec.mapRef = sheet.asString(field++, row).trim();
				locSpec.speed_limit = sheet.asInteger(field++, row);
				int travelSpeedOrApproachDir = sheet.asInteger(field++, row);
				
				if (travelSpeedOrApproachDir < 10 && travelSpeedOrApproachDir != 0)
				{
					locSpec.travel_speed = locSpec.speed_limit;
					locSpec.approachDirection = travelSpeedOrApproachDir;
				} else
				{
					locSpec.travel_speed = travelSpeedOrApproachDir;
					locSpec.approachDirection = sheet.asInteger(field++, row);
				}
			

				result.add(locSpec);
			}
		}
	}

}
