/*
 * Converts a TIS manual-count CSV into a GeoCounts text file. Parsing and conversion are delegated
 * to TIS_ManualCountsFileReader, the input is recorded as a source file, and the result is written
 * to dirToWriteData under the reader's filename, which is also returned.
 */
package com.wellalin.geocounts.fileconverters;

import geocounts.GenericCountFileFormat;
import geocounts.GeoCountsRawFileConverterOptions;
import geocounts.formats.io.RawTrafficDataFileTXTEncoder;
import geocounts.traffic.formats.RawTrafficDataPlusFilename;

import gov.elnorel.tis.TIS_ManualCountsRec;
import gov.elnorel.traffic.tis.TIS_ManualCountsFileReader;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

public class ElnoRelMCConverter extends AbstractTrafficFileConverter {


  
  
  
  @Override
  public GenericCountFileFormat getGenericFormat(File rawfile) {
    return GenericCountFileFormat.delimited;
  }

  
  @Override
  public boolean canConvert(String fileName,List<String> lines) {
    // The "MC_" prefix test is case-sensitive, while the ".csv" test ignores case. lines.get(0) is
    // called without a size check.
    if (fileName.startsWith("MC_") 
      && fileName.toLowerCase().contains(".csv")){
      String line1 = lines.get(0);
      if (line1.startsWith("DATA_TYPE,TIS_DATA_REQUEST")){
        return true;
      }
    }
    return false;
  }
  
  @Override
  protected String doConvert(File input,File dirToWriteData,GeoCountsRawFileConverterOptions options,
    Predicate<Object> shouldContinue) throws Exception {
    TIS_ManualCountsFileReader reader = new TIS_ManualCountsFileReader();
    List<TIS_ManualCountsRec> recs = reader.loadTIS(input);
    RawTrafficDataPlusFilename result = reader.convert(recs);
    result.data.header.F.FV.addSourceFile(input);
    RawTrafficDataFileTXTEncoder.writeData(new File(dirToWriteData,result.fileName.toString()),result.data);
    return result.fileName.toString();
  }


}
