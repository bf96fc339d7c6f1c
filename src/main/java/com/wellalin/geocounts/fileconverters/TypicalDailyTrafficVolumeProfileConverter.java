/*
 * Recognizes typical daily traffic volume profile files only by the reader's filename test and
 * delegates all conversion to the reader. The reader splits one input into GeoCounts files inside
 * a "split" subdirectory, and shouldContinue is passed straight through to it.
 */
package com.wellalin.geocounts.fileconverters;

import geocounts.GenericCountFileFormat;
import geocounts.GeoCountsRawFileConverterOptions;

import gov.elnorel.tis.TypicalDailyTrafficVolumeProfile_FileReader;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

public class TypicalDailyTrafficVolumeProfileConverter extends AbstractTrafficFileConverter {


  
  @Override
  public GenericCountFileFormat getGenericFormat(File rawfile) {
    return GenericCountFileFormat.delimited;
  }


  @Override
  public boolean canConvert(String fileName,List<String> lines) {
    TypicalDailyTrafficVolumeProfile_FileReader reader = new TypicalDailyTrafficVolumeProfile_FileReader();
    return reader.isRecognized(fileName);
  }
  
  @Override
  protected String doConvert(File input,File dirToWriteData,GeoCountsRawFileConverterOptions options,
    Predicate<Object> shouldContinue) throws Exception {
    File splitDir = new File(dirToWriteData,"split");
    // The mkdir result is ignored, so an existing "split" directory is reused.
    splitDir.mkdir();
    TypicalDailyTrafficVolumeProfile_FileReader.splitToGCF(input,splitDir,shouldContinue);
    // Returns the subdirectory name rather than a file name.
    return splitDir.getName();
  }

}
