/*
 * Converts a per-vehicle CSV whose first line starts with "LOCID,CHANNELID,DIRTO,LANE,VEHID" into
 * one GeoCounts text file. doConvert prepares a WellalinPRNData for two detectors with weights,
 * tare mass and legal mass, the austroads94 classification and tally duration off. It then parses
 * the input with yyyyMMdd dates through the data's adapter filter. The station range is derived
 * from the parsed observations, and the output is named with station ID "UNKNOWN" and the day of
 * the range start.
 */
package com.wellalin.geocounts.fileconverters;

import com.deus.wim.wellalin.WellalinPRNData;
import com.wellalin.traffic.filters.VehicleDelimitedParser;

import geocounts.GenericCountFileFormat;
import geocounts.GeoCountsRawFileConverterOptions;
import geocounts.formats.io.RawTrafficDataFileTXTEncoder;
import geocounts.traffic.formats.RawFmtUtils;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.TallyDurationEnum;
import geocounts.traffic.formats.VehicleFieldsEnum;
import geocounts.traffic.formats.WKClassificationSystemName;
import geocounts.traffic.formats.operators.SetVehicleFieldsForTwoDetectors;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

public class WimnetCSVConverter extends AbstractTrafficFileConverter {


  
  
  
  @Override
  public GenericCountFileFormat getGenericFormat(File rawfile) {
    return GenericCountFileFormat.delimited;
  }

  
  @Override
  public boolean canConvert(String fileName,List<String> lines) {
    // Recognition ignores the file name entirely and relies only on the header line.
    String line1 = lines.get(0);
    if (line1.startsWith("LOCID,CHANNELID,DIRTO,LANE,VEHID")){
      return true;
    }
    return false;
  }
  
  @Override
  protected String doConvert(File input,File dirToWriteData,GeoCountsRawFileConverterOptions options,
    Predicate<Object> shouldContinue) throws Exception {
    WellalinPRNData prnData = super.createWellalinPRNData(input.getName(),0L,null,null);
    SetVehicleFieldsForTwoDetectors operator = new SetVehicleFieldsForTwoDetectors();
    operator.hasWeight = true;
    operator.operate(prnData);
    prnData.header.VV.addField(VehicleFieldsEnum.masstare);
    prnData.header.VV.addField(VehicleFieldsEnum.masslegal);
    WKClassificationSystemName._austroads94.set(prnData.header.T);
    prnData.header.T.TD = TallyDurationEnum.off;
    VehicleDelimitedParser parser = new VehicleDelimitedParser();
    // The date column is read as yyyyMMdd.
    parser.setDateFieldFormat("yyyyMMdd");
    parser.load(input,VehicleDelimitedParser.TreatmentOfLocID.lookup_continue,
      prnData.createAdapterFilter(true));
    // This must follow load so that the range reflects the parsed rows; the output filename's
    // start date is read from it.
    prnData.setStationStartStopFromObservations();
    RawTrafficDataFilename filename = new RawTrafficDataFilename();
    filename.setStationID("UNKNOWN");
    // The start date is trimmed to the day, so every file starting on the same day at the same
    // station ID gets the same name.
    filename.setStartDate(RawFmtUtils.trimDay(prnData.header.S.SR.getTime()));
    File output = new File(dirToWriteData,filename.toString());
    RawTrafficDataFileTXTEncoder.writeData(output,prnData);
    return output.getName();
  }


}
