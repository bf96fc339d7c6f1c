/*
 * Recognizes VD20SVO files only by the reader's filename test and splits each into GeoCounts files
 * under a "split" subdirectory. The to15MinuteTallies option, true by default, is passed to the
 * reader's split. createOptions supplies the option subtype that doConvert casts to.
 */
package com.wellalin.geocounts.fileconverters;

import geocounts.GenericCountFileFormat;
import geocounts.GeoCountsRawFileConverterOptions;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

import org.elnorel.wimnet.id.VD20SVO_FileReader;

public class VD20SVOConverter extends AbstractTrafficFileConverter {


  static class VD20SVOConverterOptions extends GeoCountsRawFileConverterOptions {
    /**
     * Defaults to true and is passed unchanged to VD20SVO_FileReader.splitToGCF.
     */
    public boolean to15MinuteTallies = true;
  }
  
  @Override
  public GenericCountFileFormat getGenericFormat(File rawfile) {
    return GenericCountFileFormat.delimited;
  }


  @Override
  public boolean canConvert(String fileName,List<String> lines) {
    VD20SVO_FileReader reader = new VD20SVO_FileReader();
    return reader.isRecognized(fileName);
  }

  @Override
  public GeoCountsRawFileConverterOptions createOptions() {
    return new VD20SVOConverterOptions();
  }
  
  @Override
  protected String doConvert(File input,File dirToWriteData,GeoCountsRawFileConverterOptions options,
    Predicate<Object> shouldContinue) throws Exception {
    File splitDir = new File(dirToWriteData,"split");
    splitDir.mkdir();
    // This cast needs options built by createOptions; any other options type throws
    // ClassCastException.
    VD20SVOConverterOptions opts = (VD20SVOConverterOptions)options;
    VD20SVO_FileReader.splitToGCF(input,splitDir,opts.to15MinuteTallies,shouldContinue);
    return splitDir.getName();
  }

}
