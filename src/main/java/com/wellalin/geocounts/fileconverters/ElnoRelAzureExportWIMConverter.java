/*
 * Converts a comma-separated WIM vehicle export into a RawTrafficData of per-vehicle records and
 * writes it through writeGCData. A file qualifies when its name contains ".csv" and its first line
 * starts with the first column name. doConvert streams lines into ReceiveWIMCSVRec, which skips
 * the header row, takes the station ID from the second line, and builds each record with
 * toVehicleRec, using the enum ordinals as column indices. After reading, observations are sorted
 * so that the first and last observation times can set the recorded range.
 */
package com.wellalin.geocounts.fileconverters;

import com.vaultagemedia.apputils.CopyUtils;

import geocounts.GenericCountFileFormat;
import geocounts.GeoCountsRawFileConverterOptions;
import geocounts.traffic.formats.AxleFieldsEnum;
import geocounts.traffic.formats.AxleRec;
import geocounts.traffic.formats.ChannelDirEnum;
import geocounts.traffic.formats.ObservationRec;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficData;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.VehicleRec;
import geocounts.traffic.formats.WKClassificationSystemName;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

public class ElnoRelAzureExportWIMConverter extends AbstractTrafficFileConverter {


  /**
   * Column layout of the export, where each constant's ordinal is its column index. Reordering or
   * inserting constants shifts every lookup. Axle_Space_1 to Axle_Space_30 must stay contiguous
   * because spacing i is read at Axle_Space_1.ordinal()+i.
   */
  public static enum ElnoRelAzureExportWIMConverterFieldEnum {
    WIM_Vehicle_Business_Key,Site_Id,Site_Flow_Group,Bearing_Code,Channel_Id,Date,Time,
    Equivalent_Standard_Axles,Axle_Group_Pattern,Vehicle_Mass,Legal_Mass,Tare_Mass,
    Axle_Count,Axle_Group_Count,Quality_Rating,
    Speed,Type_Class,Vehicle_Id,
    Wheelbase,
    Axle_Space_1,Axle_Space_2,Axle_Space_3,Axle_Space_4,Axle_Space_5,
    Axle_Space_6,Axle_Space_7,Axle_Space_8,Axle_Space_9,Axle_Space_10,
    Axle_Space_11,Axle_Space_12,Axle_Space_13,Axle_Space_14,Axle_Space_15,
    Axle_Space_16,Axle_Space_17,Axle_Space_18,Axle_Space_19,Axle_Space_20,
    Axle_Space_21,Axle_Space_22,Axle_Space_23,Axle_Space_24,Axle_Space_25,
    Axle_Space_26,Axle_Space_27,Axle_Space_28,Axle_Space_29,Axle_Space_30,
    Axles_Truncated_Flag,
    Axle_Group_Mass_1,Axle_Group_Mass_2,Axle_Group_Mass_3,Axle_Group_Mass_4,
    Axle_Group_Mass_5,Axle_Group_Mass_6,Axle_Group_Mass_7,Axle_Group_Mass_8,
    Axle_Group_Type_Id_1,Axle_Group_Type_Id_2,Axle_Group_Type_Id_3,Axle_Group_Type_Id_4,
    Axle_Group_Type_Id_5,Axle_Group_Type_Id_6,Axle_Group_Type_Id_7,Axle_Group_Type_Id_8,
    Axle_Groups_Truncated_Flag,
    Record_Source_Full;
    
    /**
     * Builds one record from a split row. Any parse failure in channel, time, axle count, ESAL,
     * speed, class, spacings or group pattern throws, and the caller then drops the row.
     */
    private static VehicleRec toVehicleRec(String[] fields,RawTrafficDataHeader header) throws Exception {
      int channelId = Integer.parseInt(fields[Channel_Id.ordinal()]);
      String time = fields[Time.ordinal()];      
      // Only the first 23 characters of Time are parsed, so any trailing text is ignored and no
      // UTC adjustment is made. A Time value shorter than 23 characters throws and the row is
      // dropped.
      long timeUTCNotAccountedFor = RawFmtUtils.ISO8601_MSECS().parse(time.substring(0,23)).getTime();
      VehicleRec result = header.VV.create(channelId,timeUTCNotAccountedFor);
      // The channel is registered before the bearing lookup because getChannel is used on it
      // straight after.
      if (!header.S.hasChannel(channelId)) header.S.addChannel(channelId);
      // The bearing is optional: a non-numeric code, or any failure while mapping it, leaves the
      // direction unset and the row is still kept.
      try {
        int bearingCode = Integer.parseInt(fields[Bearing_Code.ordinal()]);
        header.S.getChannel(channelId).to1.setDir(ChannelDirEnum.fromCode(bearingCode));
      }catch(Exception ignore) {}
      result.naxles = Integer.parseInt(fields[Axle_Count.ordinal()]);
      result.esal = Double.parseDouble(fields[Equivalent_Standard_Axles.ordinal()]);
      result.speedKph = Double.parseDouble(fields[Speed.ordinal()]);
      result.otherClassifications.vclassType[0] = Integer.parseInt(fields[Type_Class.ordinal()]);
      // Adds one axle per counted axle, reading spacings from consecutive columns. For example,
      // Axle_Count 3 reads Axle_Space_1, Axle_Space_2 and Axle_Space_3.
      for (int i=0;i<result.naxles;i++){
        double spacingM = Double.parseDouble(fields[Axle_Space_1.ordinal()+i]);
        AxleRec axle = result.addAxle();
        axle.aspaceMeters = spacingM;
      }
      int[] groups = RawFmtUtils.splitInt(fields[Axle_Group_Pattern.ordinal()],'-');
      result.setGroups(groups);
      return result;
    }
  }
  

  @Override
  public GenericCountFileFormat getGenericFormat(File rawfile) {
    return GenericCountFileFormat.delimited;
  }

  
  @Override
  public boolean canConvert(String fileName,List<String> lines) {
    // Both tests must pass: the ".csv" check ignores case, and the header check is exact.
    // lines.get(0) is called without a size check.
    if (fileName.toLowerCase().contains(".csv")){
      String line0 = lines.get(0);
      if (line0.startsWith(ElnoRelAzureExportWIMConverterFieldEnum.WIM_Vehicle_Business_Key.toString())){
        return true;
      }
    }
    return false;
  }

  
  
  @Override
  protected String doConvert(File input,File dirToWriteData,GeoCountsRawFileConverterOptions options,
    Predicate<Object> shouldContinue) throws Exception {   
    ReceiveWIMCSVRec receiver = new ReceiveWIMCSVRec();
    CopyUtils.parseStrings(input,receiver);
    // Sorting comes first so that getFirstAndLastObservation works on time-ordered data. The range
    // start is trimmed to the hour, while the end is the exact last observation time.
    receiver.gcData.sortObservations();
    receiver.gcData.header.F.FV.addSource(input.getName());
    ObservationRec[] firstAndLast = receiver.gcData.getFirstAndLastObservation();
    receiver.gcData.header.S.SR.set(RawFmtUtils.trimHour(firstAndLast[0].getTime()).getTimeInMillis(),
      firstAndLast[1].getTime());
    return super.writeGCData(receiver.gcData,receiver.stationID,dirToWriteData);
  }
  
  
  /**
   * Line callback that accumulates every accepted row into gcData and remembers the station ID
   * across calls.
   */
  static class ReceiveWIMCSVRec implements CopyUtils.OnReadLine {

    final RawTrafficData gcData = new RawTrafficData();
    String stationID;
    
    /**
     * Declares the classification system and the vehicle and axle fields up front; they match the
     * values toVehicleRec fills in.
     */
    ReceiveWIMCSVRec() {
      WKClassificationSystemName._austroads94.set(gcData.header.T);
      gcData.header.VV.addField(VehicleFieldsEnum.speed);
      gcData.header.VV.addField(VehicleFieldsEnum.vclass);
      gcData.header.VV.addField(VehicleFieldsEnum.naxles);
      gcData.header.VV.addField(VehicleFieldsEnum.esal);
      gcData.header.VA.addField(AxleFieldsEnum.aspace);
    }
    
    @Override
    public boolean receive(int lineNumber,String line) {
      if (lineNumber==1) return true;
      String[] fields = RawFmtUtils.split(line,',');
      // The station ID comes only from the first data row.
      if (lineNumber==2) {
        stationID = fields[ElnoRelAzureExportWIMConverterFieldEnum.Site_Id.ordinal()];
      }
      try {
        VehicleRec obs = ElnoRelAzureExportWIMConverterFieldEnum.toVehicleRec(fields,gcData.header);
        if (!gcData.header.S.hasChannel(obs.channelID)) gcData.header.S.addChannel(obs.channelID);
        gcData.addObservation(obs);
      }catch(Exception x) {
        // unparseable rows are skipped
      }
      // Returns true for every line, including skipped and unparseable ones.
      return true;
    }

  }

}
