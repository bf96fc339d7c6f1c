/*
 * Reads an Excel workbook of annual traffic volumes into records, then turns them into monitoring
 * stations or station coordinates. load opens the workbook, walks eight fixed sheets and passes
 * each row to detectDataType. A road row becomes the current RoadRecord, a header row is skipped,
 * and a volume row becomes an AnnualTrafficRecord tied to the latest road row. Three successive
 * rows with an empty first cell end a sheet. Each cell-backed field is a CellData subclass that
 * parses its own text, and both read and getCoordinates go through load and then
 * AnnualTrafficRecordList.toStations.
 */
package gov.elnorel.traffic;

import com.wellalin.traffic.actions.download.MimeInfo;
import com.wellalin.traffic.common.AnnualPublicationAccuracy;
import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.CoordinateReader;
import com.wellalin.traffic.common.LanePurpose;
import com.wellalin.traffic.common.RegionalHierarchy;
import com.wellalin.traffic.common.SiteReader;
import com.wellalin.traffic.common.StationCoordinates;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.thirdparty.ms.Spreadsheet;
import com.wellalin.traffic.thirdparty.ms.WorkSheet;
import com.vaultagemedia.maps.SDMapImage;

import gov.quavenor.traffic.LGA;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TrafficVolumeInfoSpreadsheet implements SiteReader, CoordinateReader
{
	@Override
	public final String getId()
	{
		return "vrvolinfo";
	}
	
	@Override
	public final int getMessageID()
	{
		return 2093;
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
	public StationList read(File file, String[] params) throws Exception
	{
		AnnualTrafficRecordList recs = load(file);
		// Stays false when params is null or empty; the index or null-pointer error is swallowed
		// by the empty catch.
		boolean lookupGPSFromSD = false;
		try
		{
			lookupGPSFromSD = Boolean.parseBoolean(params[0]);
		}
		catch(Exception err) {}
		return recs.toStations(lookupGPSFromSD);	
	}
	
	@Override
	public List<StationCoordinates> getCoordinates(File file, CoordinateReaderParams params) throws Exception
	{
		// Always asks for the grid-to-latitude/longitude lookup, so stations with a known map book
		// can carry a position; addIfZero is passed through unchanged.
		return load(file).toStations(true).toCoordinates(params.addIfZero);
	}	
	
	/**
	 * The four classes of row that detectDataType can assign, which drive the switch in loadSheet.
	 */
	public enum RowDataType
	{
		roadrec,
		headerline,
		volumedata,
		missing
	}
	
	public AnnualTrafficRecordList load(File excelFile) throws Exception
	{
		// Sheets are read in this order, so records are appended in sheet order; each name is
		// passed to getSheet exactly as written.
		String[] sheetNames = 
		{
				"A to C",
				"D to F",
				"G to I",
				"J to L",
				"M to O",
				"P to S",
				"T to V",
				"W to Z"
		};
		
		// One hierarchy instance is shared by every row of every sheet for region and LGA lookups.
		final ElnoRelRegionalHierarchy2021 hier = new ElnoRelRegionalHierarchy2021();
		final AnnualTrafficRecordList result = new AnnualTrafficRecordList();
		
		final Spreadsheet wb = Spreadsheet.create(excelFile);
		// close runs in finally, so the workbook is released even when a row fails to parse and
		// the exception propagates.
		try
		{
			for(String sheetName : sheetNames)
				loadSheet(wb.getSheet(sheetName), result, hier);
		}
		finally
		{
			wb.close();
		}
		
		return result;
	}
	
	private void loadSheet(WorkSheet sheet, AnnualTrafficRecordList result, ElnoRelRegionalHierarchy2021 hier) throws Exception
	{
		RowDataType currentRowType = null;
		int countSuccessiveMissing = 0;
		RoadRecord currentRoadRecord = null;
		
		// Scanning starts at row index 2; cells are addressed as asString(column, row).
		int currentRow = 2;
		// Any non-missing row resets the count, so gaps of one or two blank rows inside a sheet
		// are crossed, and the third blank in a row ends the sheet.
		while(countSuccessiveMissing < 3)
		{
			currentRowType = detectDataType(sheet, currentRow);
			switch(currentRowType)
			{
			case roadrec:
				// Every later volume row shares this RoadRecord until the next road row replaces
				// it; a volume row that comes before any road row gets null.
				currentRoadRecord = toRoadRecord(sheet, currentRow);
				countSuccessiveMissing = 0;
				break;
				
			case headerline:
				countSuccessiveMissing = 0;
				break;
				
			case volumedata:
				result.data.add(toAnnualTrafficRecord(sheet, currentRow, currentRoadRecord, hier));
				countSuccessiveMissing = 0;
				break;
				
			case missing:
				countSuccessiveMissing++;
				break;
			}
			
			currentRow++;
		}
	}
	
	private AnnualTrafficRecord toAnnualTrafficRecord(WorkSheet sheet, int row, RoadRecord currentRoadRecord, ElnoRelRegionalHierarchy2021 hier) throws Exception
	{
		// The row layout is fixed: columns 0 to 7 hold the identifiers, location, direction, map
		// reference, region and LGA, and columns 8 to 12 hold the five volume cells.
		AnnualTrafficRecord result = new AnnualTrafficRecord(currentRoadRecord);
		result.SRRS = sheet.asInteger(0, row);
		result.CHAINAGE.setRaw(sheet.asString(1, row));
		result.HF = sheet.asInteger(2, row);
		// parse is called directly rather than through setRaw, so LocationRoadData stores rawData
		// itself.
		result.LOCATION.parse(sheet.asString(3, row));
		result.DIRECTION = sheet.asString(4, row);
		result.MELWAY = sheet.asString(5, row);
		
		String region = sheet.asString(6, row);
		String lga = sheet.asString(7, row);
		result.REGION.parse(region, lga, hier);
		
		// Each VolumeData already carries its year from construction; setRaw throws on text it
		// cannot parse, which aborts the whole load.
		result.VOL_0.setRaw(sheet.asString(8, row));
		result.VOL_1.setRaw(sheet.asString(9, row));
		result.VOL_2.setRaw(sheet.asString(10, row));
		result.VOL_3.setRaw(sheet.asString(11, row));
		result.VOL_CURRENT.setRaw(sheet.asString(12, row));
		return result;
	}
	
	private RoadRecord toRoadRecord(WorkSheet sheet, int row) throws Exception
	{
		RoadRecord result = new RoadRecord();
		result.setRaw(sheet.asString(0, row));
		return result;
	}
	
	private RowDataType detectDataType(WorkSheet sheet, int row)
	{
		// Example: a row with "MAIN RD (NORTH)" in column 0 and a blank column 1 is a road row; a
		// row whose first cell is "SRRS" in any case is a header; a row with both cells filled
		// holds volume data.
		final String firstCellValue = sheet.asString(0, row);
		if(firstCellValue.length() == 0)
			return RowDataType.missing;		
		
		if(firstCellValue.equalsIgnoreCase("SRRS"))
			return RowDataType.headerline;
		
		final String secondCellValue = sheet.asString(1, row);
		if(secondCellValue.length() == 0)
			return RowDataType.roadrec;
		
		return RowDataType.volumedata;
	}
	
	/**
	 * Non-static inner class, so each list belongs to an enclosing reader instance; the outer
	 * class adds to data directly while loading.
	 */
	public class AnnualTrafficRecordList implements Iterable<AnnualTrafficRecord>
	{
		private List<AnnualTrafficRecord> data = new ArrayList<AnnualTrafficRecord>();			
		
		/**
		 * Returns each distinct LGA string once, sorted; distinctness is checked with a linear
		 * contains on every record.
		 */
		public List<String> getLGAs()
		{
			ArrayList<String> result = new ArrayList<String>();
			
			for(AnnualTrafficRecord rec : data)
			{
				if(!result.contains(rec.REGION.LGAStr))
					result.add(rec.REGION.LGAStr);
			}	
			
			Collections.sort(result);
			return result;
		}
		
		/**
		 * A null region selects the LGAs of records whose region name found no match in the
		 * hierarchy; otherwise region names are compared case-insensitively, and unmatched records
		 * are skipped.
		 */
		public List<String> getLGAsInRegion(RegionalHierarchy.RegionDefinition region)
		{
			ArrayList<String> result = new ArrayList<String>();
			if(region == null)
			{
				for(AnnualTrafficRecord rec : data)
				{
					if(rec.REGION.region == null && !result.contains(rec.REGION.LGAStr))
						result.add(rec.REGION.LGAStr);
				}					
			}
			else
			{
				for(AnnualTrafficRecord rec : data)
				{
					if(rec.REGION.region == null)
						continue;

					if(rec.REGION.region.getName().equalsIgnoreCase(region.getName()))
					{
						if(!result.contains(rec.REGION.LGAStr))
							result.add(rec.REGION.LGAStr);
					}
				}					
			}
			
			Collections.sort(result);
			return result;
		}
		
		/**
		 * Records whose region is unresolved are never returned here; matching is by
		 * case-insensitive region name.
		 */
		public AnnualTrafficRecordList getRecordsInRegion(RegionalHierarchy.RegionDefinition region)
		{
			AnnualTrafficRecordList result = new AnnualTrafficRecordList();
			for(AnnualTrafficRecord rec : data)
			{
				if(rec.REGION.region == null)
					continue;
				
				if(rec.REGION.region.getName().equalsIgnoreCase(region.getName()))
					result.data.add(rec);
			}			
			return result;
		}					
		
		/**
		 * Distinct map reference strings in first-seen order, unsorted, with null references left
		 * out.
		 */
		public List<String> getMapCoordinates()
		{
			List<String> result = new ArrayList<String>();
			for(AnnualTrafficRecord rec : data)
			{
				if(rec.MELWAY == null)
					continue;
				
				if(!result.contains(rec.MELWAY))
					result.add(rec.MELWAY);
			}
			return result;
		}
		
		@Override
		public Iterator<AnnualTrafficRecord> iterator()
		{
			return data.iterator();
		}
		
		/**
		 * One station per record in list order; an exception from any record's toStation stops the
		 * whole conversion.
		 */
		public StationList toStations(boolean lookupGPSFromSD) throws Exception
		{
			StationList result = new StationList();
			for(AnnualTrafficRecord rec : data)
				result.add(rec.toStation(lookupGPSFromSD));
			return result;
		}
	}
	
	public class AnnualTrafficRecord
	{
		public final RoadRecord roadRecord;
		
		public AnnualTrafficRecord(RoadRecord roadRec)
		{
			roadRecord = roadRec;
		}
		
		public int SRRS; //Posted Route Number
		public final ChainageData CHAINAGE = new ChainageData();
		public int HF;
		public final LocationRoadData LOCATION = new LocationRoadData();
		public String DIRECTION;
		public String MELWAY;
		public final RegionInfo REGION = new RegionInfo();
		public final VolumeData VOL_0 = new VolumeData(2002);
		public final VolumeData VOL_1 = new VolumeData(2009);
		public final VolumeData VOL_2 = new VolumeData(2010);
		public final VolumeData VOL_3 = new VolumeData(2011);
		public final VolumeData VOL_CURRENT = new VolumeData(2012);
		
		public TrafficMonitoringStation toStation(boolean lookupGPSFromSD) throws Exception
		{
			TrafficMonitoringStation result = new TrafficMonitoringStation(1);
			// Example: HF 1234 gives client ID "hf_1234", and the same number becomes the LRS
			// station below.
			result.setClientID("hf_" + Integer.toString(HF));
			
			result.setVolClassWIM(false, true, true, false);
			if(REGION.lga != null)
				result.setDefaultPrimaryRegion(REGION.lga.getName());
			result.setPostedRouteNumber(Integer.toString(SRRS));
            result.setCity(roadRecord.REGION);
            result.setRoad(roadRecord.ROAD);
            
            // Only normalboth has a to road; the other types pass just the from road, which stays
            // null when the location matched no pattern.
            if(LOCATION.roadDataType == LocationRoadType.normalboth)
            	result.setDescription(LOCATION.betweenFromRoad, LOCATION.betweenToRoad);
            else
            	result.setDescription(LOCATION.betweenFromRoad);
            
            result.setLRS_Station(Integer.toString(HF), 0.0);
            result.setLRS_TrafficSegment(CHAINAGE.fromKm, CHAINAGE.toKm);
            result.setVehicleClassifier("austroads94X");            
            
			// A reference with no recognised map book gives a null book name but keeps the raw
			// reference.
			MapBookEnum mapBook = MapBookEnum.getMapBook(MELWAY);
			result.setMapRef(mapBook == null ? null : mapBook.name(), MELWAY);
			
			// The last three characters of DIRECTION are cut off before Compass.fromString, so a
			// value shorter than three characters throws here.
			Compass c = Compass.fromString(DIRECTION.substring(0, DIRECTION.length()-3));
            result.getPosition(0).setDirection(c);
            
            // unknown is the only type with a null purpose, so an unparsed location sets no lane
            // purpose.
            if(LOCATION.roadDataType.purpose != null)
            	result.getPosition(0).setMainFrontRamp(LOCATION.roadDataType.purpose);
            
            if(lookupGPSFromSD)
			{
				if(mapBook != null)
				{
					// Any failure while building the map or decoding the grid is swallowed, and
					// the station then has no latitude or longitude.
					try
					{
						SDMapImage mi = mapBook.createSDMap();
						SDMapImage.SD_GridReference ref = mi.decodeGridReference(MELWAY);
						double[] ll = mi.gridToLatLon(ref);
						result.setLatLng(ll[0], ll[1]);
					}
					catch(Exception err) {}
				}
			}
            
			return result;
		}
	}
	
	/**
	 * Maps each location shape that parse recognises to a lane purpose: the three main-lane shapes
	 * share mainlane, and the two ramp shapes keep their own.
	 */
	public enum LocationRoadType
	{
		unknown(null),
		normalboth(LanePurpose.mainlane),
		normalsingle(LanePurpose.mainlane),
		betweenramps(LanePurpose.mainlane),
		rampon(LanePurpose.rampon),
		rampoff(LanePurpose.rampoff);
		
		public final LanePurpose purpose;
		
		private LocationRoadType(LanePurpose lp)
		{
			purpose = lp;
		}
	}
	
	public class LocationRoadData extends CellData
	{
		public String roadAndDir; // e.g. PRINCES FY EB
		public String betweenFromRoad; // e.g. ASHWOOD DR
		public String betweenToRoad; // e.g. JELLICOE AV
		/**
		 * Stays unknown when no pattern matches, and also for a " BD " location without '&'.
		 */
		public LocationRoadType roadDataType = LocationRoadType.unknown;
		
		@Override
		protected void parse(String r) throws Exception
		{
			// Stored here because the loader calls parse directly, bypassing setRaw.
			rawData = r;
			final String rUpper = r.toUpperCase();
			int lengthOfBetweenWord = 4;
			// "BTWN" is tried first because "BTW" is its prefix; matching "BTW" first would leave
			// the "N" at the start of the between roads.
			int posBtwn = rUpper.indexOf("BTWN");
			if(posBtwn == -1)
			{
				lengthOfBetweenWord = 3;
				posBtwn = rUpper.indexOf("BTW");
			}
			
			if(posBtwn > -1)
			{
				//S E CO LTD JOLIMOND CENTRAL BVD BD NB BTW JACKSONS DR & WESTERN FY 
				roadAndDir = r.substring(0, posBtwn-1);
				final String betweenRoads = r.substring(posBtwn + lengthOfBetweenWord+1);
				
				// The last '&' is used, so an earlier '&' stays inside the from road. A single
				// space after '&' is assumed, since one character is cut after it.
				int posAnd = betweenRoads.lastIndexOf('&');
				int lengthOfAndWord = 1;
				if(posAnd == -1)
				{
					// posAnd points at the leading space of " AND ", so posAnd + 4 + 1 lands just
					// after the trailing space; "A RD AND B ST" gives from "A RD" and to "B ST".
					lengthOfAndWord = 4;
					posAnd = betweenRoads.toUpperCase().lastIndexOf(" AND ");						
				}
				
				if(posAnd > -1)
				{
					betweenFromRoad = betweenRoads.substring(0, posAnd).trim();
					betweenToRoad = betweenRoads.substring(posAnd + lengthOfAndWord+1).trim();
					roadDataType =  LocationRoadType.normalboth;
				}
				else
				{
					final int posRamps = betweenRoads.toUpperCase().indexOf("RAMPS AT");
					if(posRamps > -1)
					{
						// 8 is the length of "RAMPS AT", so the from road is the text after it,
						// trimmed.
						betweenFromRoad = betweenRoads.substring(posRamps + 8).trim();
						roadDataType =  LocationRoadType.betweenramps;
					}
					else
					{
						betweenFromRoad = betweenRoads.trim();
						roadDataType =  LocationRoadType.normalsingle;
					}					
				}
			}
			else
			{
				int posOffRamp = rUpper.indexOf("OFFRAMP TO");
				if(posOffRamp > -1)
				{
					//S E FY WB OFFRAMP TO FARM RD
					roadAndDir = r.substring(0, posOffRamp).trim();
					// 10 + 1 skips "OFFRAMP TO" and one space: "S E FY WB OFFRAMP TO FARM RD"
					// gives road "S E FY WB" and from road "FARM RD".
					betweenFromRoad = r.substring(posOffRamp + 10 + 1).trim();
					roadDataType =  LocationRoadType.rampoff;
				}
				else
				{
					int posOnRamp = rUpper.indexOf("ONRAMP FROM");
					if(posOnRamp > -1)
					{
						//S E FY WB ONRAMP FROM CHARTWELL PKDE
						roadAndDir = r.substring(0, posOnRamp).trim();
						// 11 + 1 skips "ONRAMP FROM" and one space, in the same way as the
						// off-ramp case.
						betweenFromRoad = r.substring(posOnRamp + 11 + 1).trim();
						roadDataType =  LocationRoadType.rampon;
					}
					else
					{
						// Checked only when none of BTW, OFFRAMP TO or ONRAMP FROM appear;
						// roadAndDir keeps the text up to and including "BD", and the rest is
						// split on its last '&'.
						int posBD = rUpper.indexOf(" BD ");
						if(posBD > -1)
						{
							roadAndDir = r.substring(0, posBD+4).trim();
							final String betweenRoads = r.substring(posBD+4).trim();
							int posAnd = betweenRoads.lastIndexOf('&');
							if(posAnd > -1)
							{
								betweenFromRoad = betweenRoads.substring(0, posAnd).trim();
								betweenToRoad = betweenRoads.substring(posAnd+1).trim();
								roadDataType =  LocationRoadType.normalboth;
							}
							else
								betweenFromRoad = r.substring(posBD+4).trim();
						}
					}
				}				
			}
		}	
	}
	
	public class RegionInfo
	{
		public String REGION;
		public ElnoRelRegionalHierarchy2021.ElnoRelRegionDefinition region;
		public String LGAStr;
		public LGA lga;		
		
		public void parse(String regionStr, String lgaStr, ElnoRelRegionalHierarchy2021 hier) throws Exception
		{
			REGION = regionStr;
			region = hier.getElnoRelRegion(regionStr);
			
			this.LGAStr = lgaStr;
			
			// Either alpine name maps to a single combined LGA from the hierarchy.
			if(lgaStr.startsWith("MOUNT BULLER") || lgaStr.startsWith("MOUNT STIRLING"))
				lga = hier.getMtBullerMtStirling();
			else
			{
				// The first code in enum order whose name ends the string wins; that name and the
				// one character before it are cut off, and the remainder is looked up. A string
				// with no matching code is looked up whole.
				for(LGA.LGACode code : LGA.LGACode.values())
				{
					if(lgaStr.toUpperCase().endsWith(code.name.toUpperCase()))
					{
						String newName = lgaStr.substring(0, lgaStr.length() - code.name.length()-1);
						lga = hier.getLGA(newName);
						return;
					}
				}
				
				lga = hier.getLGA(lgaStr);
			}
		}
	}	
	
	public class ChainageData extends CellData
	{
		public double fromKm;
		public double toKm;
		
		@Override
		protected void parse(String chainage) throws Exception
		{
			// "N/A" in any case clears hasData and leaves both distances at 0.
			if(chainage.equalsIgnoreCase("N/A"))
			{
				hasData = false;
				return;
			}
			// Expects "<from> KM - <to> KM" with uppercase KM: "1.25 KM - 3.5 KM" gives fromKm
			// 1.25 and toKm 3.5; text without "KM" makes substring throw.
			final int posKm1 = chainage.indexOf("KM");
			fromKm = Double.parseDouble(chainage.substring(0, posKm1).trim());
			
			final int posDash = chainage.indexOf(" - ", posKm1);
			final int posKm2 = chainage.indexOf("KM", posDash+3);
			toKm = Double.parseDouble(chainage.substring(posDash+3, posKm2).trim());
		}
	}
	
	public class RoadRecord extends CellData
	{
		@Override
		protected void parse(String roadStr) throws Exception
		{
			// ROAD is the text before the space that precedes the first '(', and REGION is the
			// text inside the outermost brackets: "MAIN RD (NORTH)" gives "MAIN RD" and "NORTH".
			int firstBracket = roadStr.indexOf('(');
			int lastBracket = roadStr.lastIndexOf(')');
			
			ROAD = roadStr.substring(0, firstBracket-1).trim();
			REGION = roadStr.substring(firstBracket+1, lastBracket).trim();
		}
		
		public String ROAD;
		public String REGION;			
	}
	
	/**
	 * Marks that follow a number in a volume cell: none means counted, "*" and "**" mean two kinds
	 * of estimate, each with its publication accuracy.
	 */
	public static enum SourceOfDataEnum
	{
		actual(null, AnnualPublicationAccuracy.Optimal), 
		estimateGrowthFactor("*", AnnualPublicationAccuracy.Poor), 
		estimateSurroundingRoads("**", AnnualPublicationAccuracy.Guess);
		
		public final String denoted;
		public final AnnualPublicationAccuracy accuracyCode;
		
		private SourceOfDataEnum(String denotedBy, AnnualPublicationAccuracy accCode)
		{
			this.denoted = denotedBy;
			accuracyCode = accCode;
		}
		
		/**
		 * A null mark means actual; a mark other than "*" or "**" returns null.
		 */
		public static SourceOfDataEnum fromDenotion(String denotion)
		{
			if(denotion == null)
				return SourceOfDataEnum.actual;
			
			if(denotion.equals(estimateGrowthFactor.denoted))
				return SourceOfDataEnum.estimateGrowthFactor;
			
			if(denotion.equals(SourceOfDataEnum.estimateSurroundingRoads.denoted))
				return SourceOfDataEnum.estimateSurroundingRoads;
			
			return null;
		}
	}
	
	public class VolumeData extends CellData
	{
		public final int YEAR;
		public int VOL;
		public SourceOfDataEnum sourceOfVolData;
		public int CV;
		public SourceOfDataEnum sourceOfCVData;
		
		private VolumeData(int yr)
		{
			this.YEAR = yr;
		}
		
		@Override
		protected void parse(String r) throws Exception
		{
			// An empty cell clears hasData and leaves VOL and CV at 0 with null sources.
			if(r.length() == 0)
			{
				hasData = false;
				return;
			}
			
			//e.g. 569 (36.565) or 677* (76.684**)
			int posBracketOpen = r.indexOf('(');
			String vol = r.substring(0, posBracketOpen).trim();
			
			int posBracketClose = r.indexOf(')');
			String cv = r.substring(posBracketOpen+1, posBracketClose).trim();
			
			int posVolDenote = vol.indexOf('*');
			String denotionVol = null;
			if(posVolDenote == -1)
				VOL = parseRemoveCommas(vol);
			else
			{
				denotionVol = vol.substring(posVolDenote).trim();
				VOL = parseRemoveCommas(vol.substring(0, posVolDenote));
			}			
			
			sourceOfVolData = SourceOfDataEnum.fromDenotion(denotionVol);
			
			int posCVDenote = cv.indexOf('*');
			String denotionCV = null;
			if(posCVDenote == -1)
				CV = parseRemoveCommas(cv);
			else
			{			
				denotionCV = cv.substring(posCVDenote).trim();
				CV = parseRemoveCommas(cv.substring(0, posCVDenote));
			}			
			sourceOfCVData = SourceOfDataEnum.fromDenotion(denotionCV);			
		}
		
		/**
		 * Keeps digit characters only, so "12,345" gives 12345; text with no digits makes
		 * Integer.parseInt throw.
		 */
		private int parseRemoveCommas(String value)
		{
			StringBuilder result = new StringBuilder();
			for(int c=0; c<value.length(); c++)
			{
				if(Character.isDigit( value.charAt(c) ))
					result.append(value.charAt(c));
			}
			return Integer.parseInt(result.toString());
		}
	}
	
	/**
	 * Base for cell-backed fields: the subclass parses the text, and toString returns the raw cell
	 * text.
	 */
	public abstract class CellData
	{
		public String rawData;
		
		public void setRaw(String value) throws Exception
		{
			// parse runs first, so rawData changes only when parsing succeeds.
			parse(value);
			rawData = value;
		}
		
		protected abstract void parse(String value) throws Exception;
		
		@Override
		public String toString()
		{
			return rawData;
		}
		
		/**
		 * True by default; subclasses clear it for empty or "N/A" cells.
		 */
		protected boolean hasData = true;
		public boolean hasData()
		{
			return hasData;
		}
	}
}
