/*
 * Converts a TIS IND per-vehicle CSV into a GeoCounts text file and enriches its header from
 * companion GPS, NOTES and SURVEY files in the same directory. A file qualifies when its name
 * matches the TIS IND convention and its first line starts with "DATA_TYPE,TIS_DATA_REQUEST". Each
 * companion file is found from a prefix, the first record's TIS_DATA_REQUEST and the input's
 * suffix, and the entry matching the first record's SITE_XN_ROUTE is used. The three enrichment
 * steps are independent, so a missing file or failed lookup leaves only that part of the header
 * unset.
 */
package com.wellalin.geocounts.fileconverters;

import geocounts.GenericCountFileFormat;
import geocounts.GeoCountsRawFileConverterOptions;
import geocounts.formats.io.RawTrafficDataFileTXTEncoder;
import geocounts.traffic.formats.EquipmentStationElementField;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;
import geocounts.traffic.formats.StationLabelElementField;

import gov.elnorel.tis.TIS_FileTypes;
import gov.elnorel.tis.TIS_GPS_IND_Rec;
import gov.elnorel.tis.TIS_NOTES_IND_Rec;
import gov.elnorel.tis.TIS_PV_Rec;
import gov.elnorel.tis.TIS_SURVEY_IND_Rec;
import gov.elnorel.traffic.tis.TIS_DataRecordList;
import gov.elnorel.traffic.tis.TIS_FilenameFactory;
import gov.elnorel.traffic.tis.TIS_VehicleFileReader;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;

public class ElnoRelINDConverter extends AbstractTrafficFileConverter {


  
  
  @Override
  public GenericCountFileFormat getGenericFormat(File rawfile) {
    return GenericCountFileFormat.delimited;
  }

  
  @Override
  public boolean canConvert(String fileName,List<String> lines) {
    if (TIS_FilenameFactory.TIS_FilenameConvention.match(TIS_FileTypes.IND,fileName)){
      String line1 = lines.get(0);
      if (line1.startsWith("DATA_TYPE,TIS_DATA_REQUEST")){
        return true;
      }
    }
    return false;
  }
  
  
  @Override
  public RawTrafficDataHeader convertHeader(File input) throws Exception {
    String stationID = TIS_FilenameFactory.TIS_FilenameConvention.getStationID(input.getName());
    if (stationID==null) return null;
    RawTrafficDataHeader result = new RawTrafficDataHeader();
    result.S.SI.set(stationID);
    return result;
  }
  
  
  @Override
  protected String doConvert(File input,File dirToWriteData,GeoCountsRawFileConverterOptions options,
    Predicate<Object> shouldContinue) throws Exception {
      
    TIS_VehicleFileReader reader = new TIS_VehicleFileReader();
    List<TIS_PV_Rec> recs = reader.loadTIS(input);
    RawTrafficDataPlusFilename rtd = reader.convert(recs);
    super.setGKandProducer(rtd.data);
    rtd.data.header.F.FV.addSourceFile(input);
    // The suffix runs from the first occurrence of the convention's CSV marker, matched
    // case-insensitively by upper-casing, to the end of the name. Companion lookups try this exact
    // ending first.
    int suffixPos = input.getName().toUpperCase().indexOf(TIS_FilenameFactory.TIS_FilenameConvention.CSV);
    String suffix = input.getName().substring(suffixPos);
    // Metadata is only attempted when there is at least one record, because the request ID and
    // route come from the first record.
    if (recs.size()>0){
      //  handle metadata files
      TIS_PV_Rec firstRec = recs.get(0);
      try {
        double[] latLng = getLatLng(input.getParentFile(),
          firstRec.TIS_DATA_REQUEST,firstRec.SITE_XN_ROUTE,suffix);
        rtd.data.header.S.SG.setLatLng(latLng);
      }catch(Exception ignore){
      }
      try {
        TIS_NOTES_IND_Rec note = getNOTE(input.getParentFile(),
          firstRec.TIS_DATA_REQUEST,firstRec.SITE_XN_ROUTE,suffix);
        // Copies the note comment and, as a decimal string, the contractor ID into the header.
        rtd.data.header.F.FE = note.NOTE_COMMENT;
        rtd.data.header.S.SU = Integer.toString(note.CONTRACTOR_ID);
      }catch(Exception ignore){
      }
      try {
        TIS_SURVEY_IND_Rec survey = getSURVEY(input.getParentFile(),
          firstRec.TIS_DATA_REQUEST,firstRec.SITE_XN_ROUTE,suffix);
        // Adds the speed limit as a station label and the survey method and firmware as equipment
        // entries.
        rtd.data.header.S.SL.addStationLabel(StationLabelElementField.speedlimit,survey.SPEED_LIMIT);
        rtd.data.header.S.SE.addStationRec(EquipmentStationElementField.countertype,survey.DS_METHOD);
        rtd.data.header.S.SE.addStationRec(EquipmentStationElementField.counterversion,survey.SOFTWARE_FIRMWARE);
      }catch(Exception ignore){
      }
    }
    
    // The output file name comes from the reader's conversion, and the same name is returned to
    // the caller.
    RawTrafficDataFileTXTEncoder.writeData(new File(dirToWriteData,rtd.fileName.toString()),rtd.data);
    return rtd.fileName.toString();
  }
  
  /**
   * Each companion lookup follows the same steps: locate the file, load its records, and select
   * the entry for SITE_XN_ROUTE. Any failure along the way throws to doConvert's ignoring catch.
   */
  private double[] getLatLng(File dir,String TIS_DATA_REQUEST,int SITE_XN_ROUTE,String suffix) throws Exception {
    File file = findFile(dir,"GPS_IND_D",TIS_DATA_REQUEST,suffix);
    TIS_VehicleFileReader reader = new TIS_VehicleFileReader();
    TIS_DataRecordList<TIS_GPS_IND_Rec> recs = reader.loadGPS(file);
    TIS_GPS_IND_Rec record = recs.getFromSITE_XN_ROUTE(SITE_XN_ROUTE);
    return record.toLatLng();
  }

  private TIS_NOTES_IND_Rec getNOTE(File dir,String TIS_DATA_REQUEST,int SITE_XN_ROUTE,String suffix) throws Exception {
    File file = findFile(dir,"NOTES_IND_D",TIS_DATA_REQUEST,suffix);
    TIS_VehicleFileReader reader = new TIS_VehicleFileReader();
    TIS_DataRecordList<TIS_NOTES_IND_Rec> recs = reader.loadNOTES(file);
    return recs.getFromSITE_XN_ROUTE(SITE_XN_ROUTE);
  }

  private TIS_SURVEY_IND_Rec getSURVEY(File dir,String TIS_DATA_REQUEST,int SITE_XN_ROUTE,String suffix) throws Exception {
    File file = findFile(dir,"SURVEY_IND_D",TIS_DATA_REQUEST,suffix);
    TIS_VehicleFileReader reader = new TIS_VehicleFileReader();
    TIS_DataRecordList<TIS_SURVEY_IND_Rec> recs = reader.loadSURVEYS(file);
    return recs.getFromSITE_XN_ROUTE(SITE_XN_ROUTE);
  }

  
  /**
   * Tries the input's own suffix first and then a literal ".CSV". For example, prefix "GPS_IND_D",
   * request "R1" and suffix ".csv" tries GPS_IND_DR1.csv, then GPS_IND_DR1.CSV. The exception
   * names the second candidate.
   */
  private File findFile(File dir,String prefix,String TIS_DATA_REQUEST,String suffix)
    throws IOException {
    File file = new File(dir,prefix+TIS_DATA_REQUEST+suffix);
    if (file.exists()) return file;
    file = new File(dir,prefix+TIS_DATA_REQUEST+".CSV");
    if (file.exists()) return file;
    throw new IOException("Not found " + file.getName());
  }


}
