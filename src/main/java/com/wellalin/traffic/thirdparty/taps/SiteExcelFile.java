/*
 * Reads a spreadsheet of survey sites into a station list. read turns the user parameters into
 * options and calls readFile, which hands a cell iterator to the workbook reader; the iterator
 * builds one record per row of the sheet numbered 1. readFile then groups records into pairs
 * sharing a site ID, turns each group into a station, and, when asked, looks up map coordinates
 * for stations with no latitude. toSurvey separately maps one record to a survey.
 */
package com.wellalin.traffic.thirdparty.taps;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.actions.download.MimeInfo;
import com.wellalin.traffic.common.Compass;
import com.wellalin.traffic.common.SiteReader;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.TrafficSurvey;
import com.wellalin.traffic.thirdparty.ms.ExcelDecoderUtils;

import gov.elnorel.traffic.MapBookEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.elnorel.wimnet.SurveyContractLocationSpecificationSheet;

public class SiteExcelFile implements SiteReader {
  
  @Override
  public final String getId() { 
    return "tapsxls"; 
  }

  @Override
  public final int getMessageID() {
    return 0;
  }
  
  @Override
  public final MimeInfo getMimetype() {
    return MimeInfo.MIME_XLS;
  }

  @Override
  public final String getExtension() {
    return getMimetype().getExtension();
  }

  @Override
  public StationList read(File excelFile, String[] userParams) throws Exception {
    // Each parameter is optional: a short array or an unparsable number is caught and leaves that
    // option at its default, lookup off and start row 2.
    SiteExcelFileOptions options = new SiteExcelFileOptions(); 
    //parse userParams
    try { options.getMapCoordinates = Boolean.parseBoolean(userParams[0]); } catch (Exception ex) {}
    try { options.startDataAtRow = Integer.parseInt(userParams[1]); } catch (Exception ex) {}
    return this.readFile(excelFile, options); 
  }
    
  public StationList readFile(File excelFile, SiteExcelFileOptions options) throws Exception {
    if (options == null) 
      options = new SiteExcelFileOptions(); 
    
    SiteExcelFileTableCellIterator it = new SiteExcelFileTableCellIterator(); 
    // The options value replaces the iterator's own default of 1 before reading.
    it.dataRowStartsAt = options.startDataAtRow;
    ExcelDecoderUtils.readBook(excelFile, it);
    
    // Rows are taken two at a time. The first row opens a group. The second row joins it only when
    // its _Site_ID matches; a non-matching second row opens the next group.
    ArrayList<TAPSStationRec[]> stations = new ArrayList(); 
    // After a matched pair the loop sets station to a fresh empty array, so the next row opens a
    // group through the null check; e.g. rows A, A, B, C, C give groups [A,A], [B], [C,C].
    TAPSStationRec[] station = new TAPSStationRec[2];
    for (TAPSStationRec rec : it.rows)  {      
      if (station[0] == null) {
        station[0] = rec;
        // The group is added as soon as it opens, so one whose partner never comes stays single
        // with a null second slot.
        stations.add(station);
        continue;
      }
      if (station[0]._Site_ID.equals(rec._Site_ID))
        station[1] = rec;
      else { station = new TAPSStationRec[] {rec, null}; stations.add(station); continue; }
      station = new TAPSStationRec[2];
    }
    
    StationList result = new StationList();
    // A single-row group and a matched pair (the site's two directions) each become one station.
    for (TAPSStationRec[] rec : stations) {
      if (rec[1] == null)
        result.add(toStation(rec[0])); 
      else
        result.add(toStation(rec[0], rec[1]));
    }
    
    if (options.getMapCoordinates) {
      StationList stationsWithoutCoordinates = new StationList(); 
      for (TrafficMonitoringStation stn : result) {
        // A latitude of exactly 0 is taken as not recorded.
        if ((stn.getLatLng())[0] == 0)  //no latitude recorded
          stationsWithoutCoordinates.add(stn); 
      }
      WimnetProgressMeter meter = WimnetWebHelper.getWimnetService().newProgressMeter(excelFile.getName(), null);
      List<SurveyContractLocationSpecificationSheet.SurveyCoordinateExceptionEvent> lookupStreetDirectoryErrors = new ArrayList(); 
      try {
        SurveyContractLocationSpecificationSheet.convertMapCoordinates(stationsWithoutCoordinates, lookupStreetDirectoryErrors, meter); 
      } finally {
        // In finally so the progress meter is closed even when the lookup throws.
        meter.completed(); 
      }
    }      
    
    return result; 
  }
  
  /**
   * Builds a two-position station from a matched pair: site-wide fields come from the first row,
   * and each row's _Loc_ID names one logging position, the first row at position 0. The client ID
   * is the first row's getSite_ID, which includes that row's _Loc_ID.
   */
  public TrafficMonitoringStation toStation(TAPSStationRec rec1, TAPSStationRec rec2) {
    TrafficMonitoringStation result = new TrafficMonitoringStation(2); 
    
    result.setClientID(rec1.getSite_ID());
    result.setRoad(rec1.roadname);
    result.setDescription(rec1.specific);
    result.setCity(rec1.suburb);
    result.setMapRef(MapBookEnum.Melway.name(), rec1.DetailedMapRef);
    result.setSpeedLimit(rec1.speedKph);
    result.setLatLng(rec1.latlng[0], rec1.latlng[1]);
    result.getLoggingPositions().getPosition(0).setClientID(rec1._Loc_ID);
    result.getLoggingPositions().getPosition(1).setClientID(rec2._Loc_ID);
    
    return result; 
  }
  
  
  /**
   * Builds a two-position station from a lone row and sets directions from DirNo: 1 gives north
   * then south, 2 gives east then west, and any other value leaves both unset.
   */
  public TrafficMonitoringStation toStation(TAPSStationRec rec) {
    TrafficMonitoringStation result = new TrafficMonitoringStation(2); 
    
    result.setClientID(rec.getSite_ID());
    result.setRoad(rec.roadname);
    result.setDescription(rec.specific);
    result.setCity(rec.suburb);
    result.setMapRef(MapBookEnum.Melway.name(), rec.DetailedMapRef);
    result.setSpeedLimit(rec.speedKph);
    result.setLatLng(rec.latlng[0], rec.latlng[1]);
    switch (rec.DirNo) {
      case 1: //NS 
        result.getPosition(0).setDirection(Compass.NORTH()); 
        result.getPosition(1).setDirection(Compass.SOUTH()); 
        break;
      case 2: 
        result.getPosition(0).setDirection(Compass.EAST()); 
        result.getPosition(1).setDirection(Compass.WEST()); 
        break;
    }
    
    return result; 
  }
  
  /**
   * Maps one row to a survey lasting a fixed 168 hours, seven days; counter setup is set only when
   * the config column parsed, and the screenline ID only when the job number carried a fraction.
   */
  public TrafficSurvey toSurvey(TAPSStationRec rec) {
    TrafficSurvey result = new TrafficSurvey(); 
    result.setStationId(rec.getSite_ID());
    result.setProjectId(Integer.toString(rec.TAPSJob));
    result.setDurationHours(168);
    result.stationInfo.direction = rec.DirNo;
    result.sequenceId = rec.SITE_Xn_ROUTE;
    result.field.setActualStartDay(rec.Date);
    result.setSequenceId(rec.SITE_Xn_ROUTE);
    if (rec.config != null)
       result.setCounterSetup("metro_text", rec.counters, rec.config.toString());
    if (rec.isScreenline())
      result.setScreenlineID(rec.screenLineID); 
    return result;
  }
  
   public enum SiteSetupConfigEnum {
    _1m1,
    _1v1,
    _2k,
    _2m2,
    _c7, 
    _c7b, 
    _c7u,
    _config, 
    _v1,
    _v2, 
    _vsplit;
    
    /**
     * Looks up the constant by its lower-cased name with a leading underscore.
     * @param value
     * @return null when value is null
     */
    public static SiteSetupConfigEnum fromString(String value) {
      if (value == null)
        return null;
      // Unknown names make valueOf throw IllegalArgumentException; e.g. "C7B" becomes "_c7b" and
      // maps to that constant.
      return valueOf("_" + value.toLowerCase());
    }
  };
 

  /**
   * Receives cells from the workbook reader and turns each table row into a TAPSStationRec, kept
   * in reading order.
   */
  public class SiteExcelFileTableCellIterator extends ExcelDecoderUtils.SpreadSheetTableCellIterator {
    public final ArrayList<TAPSStationRec> rows = new ArrayList();    
    private TAPSStationRec currentRow; 
    private int dataRowStartsAt = 1; 

    @Override
    public void getTableData(int sheetNumber, String sheetName, ExcelDecoderUtils.SpreadSheetTableData result) {      
      // Only sheet number 1 gets a table layout; other sheets return with result unchanged.
      if (sheetNumber != 1) 
        return; 
      
      result.keyColumn = 5; //roadname column
      // Columns 0 through 34 are read, with column 5 as the key column.
      result.numberOfColumns = 35;
      result.startColumn = 0; 
      result.startRow = this.dataRowStartsAt; 
    }
    
    @Override
    public void readCell(int rowCount, int colCount, Cell cell) {
      // The record is created before the null check, so a null first cell still opens a new row.
      if (colCount == 0) {
        currentRow = new TAPSStationRec(); 
        this.rows.add(currentRow);
      }
      
      if (cell == null) 
        return;
      
      switch (colCount) {
        case 0: 
          try{currentRow.Day = (int) cell.getNumericCellValue();}catch(Exception e){}
          break;
        case 1:
          if (cell.getDateCellValue() != null)
            currentRow.Date = cell.getDateCellValue().getTime();
          break;
        case 2: 
          currentRow._Site_ID = cell.getStringCellValue();
          break;
        case 3: 
          currentRow._Loc_ID = cell.getStringCellValue();
          break;
        case 4: 
          // getNumericCellValue throws IllegalStateException for a text cell, which routes the
          // value to the text parser instead.
          try {
            currentRow.setTAPSJob(cell.getNumericCellValue()); 
          } catch (java.lang.IllegalStateException ex) { //text job number, may carry a RIS job after '#'
            currentRow.setJobString(cell.getStringCellValue()); 
          }
          break;
        case 5: 
          currentRow.roadname = cell.getStringCellValue();
          break;
        case 6: 
          currentRow.specific = cell.getStringCellValue();
          break;
        case 7: 
          currentRow.suburb = cell.getStringCellValue();
          break;
        case 8: 
          currentRow.DetailedMapRef = cell.getStringCellValue();
          break;
        case 9: 
          currentRow.CountryMapRef = cell.getStringCellValue();
          break;
        case 10: 
          try{currentRow.speedKph = (int) cell.getNumericCellValue();}catch(IllegalStateException e){}
          break;
        case 11:
          try{currentRow.DirNo = (int) cell.getNumericCellValue();}catch(Exception e){}
          break;
        case 12:
          currentRow.Direction = cell.getStringCellValue();
          break;
        case 13:
          // An unknown or unreadable config name throws and is caught, leaving config null.
          try { currentRow.config = SiteSetupConfigEnum.fromString(cell.getStringCellValue()); } catch (Exception e) {}
          break;
        case 14:
          try { currentRow.counters = (int) cell.getNumericCellValue(); } catch (IllegalStateException ex) {}
          break;
        // Columns 15 to 29 have no case and are skipped.
        case 30:
          currentRow.latlng[0] = cell.getNumericCellValue();
          break;
        case 31:
          currentRow.latlng[1] = cell.getNumericCellValue();
          break;
        case 32:
          currentRow.SITE_Xn_ROUTE = (int) cell.getNumericCellValue();
          break;
        case 33:
          currentRow.LOC_LEG = (int) cell.getNumericCellValue();
          break;
        case 34:
          currentRow.TIS_Data_Request = (int) cell.getNumericCellValue();
          break;
        
      }   
    }    
  }
   
  public class SiteExcelFileOptions {
    boolean getMapCoordinates = false; 
    /**
     * Both read and readFile put this value into the iterator in place of its own default of 1.
     */
    int startDataAtRow = 2; //excel row number 
  } 
  
  /**
   * One sheet row, with fields filled by column index in readCell.
   */
  public class TAPSStationRec {
    public boolean volumeOnly = false; 
    public double [] latlng  = new double[2];
    public int SITE_Xn_ROUTE, LOC_LEG, TIS_Data_Request, Day;
    public long Date; 
    public String _Site_ID, _Loc_ID;
    public int TAPSJob, RISJob;
    public int screenLineID;
    public String roadname, specific, suburb, DetailedMapRef, CountryMapRef; 
    public int speedKph, DirNo;
    public String Direction;
    public SiteSetupConfigEnum config;     
    public int counters; 
    
    /**
     * Combine the Site_ID and Loc_ID 
     */
    public String getSite_ID() {
      // The two IDs are joined with no separator and trimmed, e.g. "S12" and "A" give "S12A"; a
      // null part is skipped.
      StringBuilder result = new StringBuilder(); 
      if (this._Site_ID != null)
        result.append(this._Site_ID); 
      if (this._Loc_ID != null)
        result.append(this._Loc_ID); 
      return result.toString().trim(); 
    }
    
    public void setJobString(String value) {
      if (value == null) 
        return; 
      // Text before '#' is the TAPS job and text after it, when not blank, the RIS job; e.g.
      // "1234#567" gives 1234 and 567, while "1234#" leaves RISJob unchanged.
      int hash = value.indexOf('#'); 
      if (hash > -1) {
        setTAPSJob(Double.parseDouble(value.substring(0, hash))); 
        String risJobNum = value.substring(hash + 1).trim(); 
        if (risJobNum.length() > 0)
          RISJob = Integer.parseInt(risJobNum); 
      } else
        setTAPSJob(Double.parseDouble(value)); 
    }
    
    public void setTAPSJob(double value) {      
      // A whole number is just the job; a fraction carries a screenline ID, e.g. 1234.5 gives
      // TAPSJob 1234 and screenLineID 5.
      if (value % 1 == 0.0) 
        this.TAPSJob = (int) value; 
      else {
        TAPSJob = (int) value; 
        // The digits after the '.' in Double.toString form the screenline ID.
        String jbID = Double.toString(value); 
        int pos = jbID.indexOf('.'); 
        this.screenLineID = Integer.parseInt(jbID.substring(pos + 1)); 
      }
    }   
    
    public boolean isScreenline() {
      // screenLineID stays 0 unless setTAPSJob saw a fractional job number.
      return this.screenLineID > 0; 
    }
  }

}
