package org.elnorel.wimnet.id;

import com.vaultagemedia.apputils.CopyUtils;
import com.vaultagemedia.apputils.Nullifier;

import geocounts.formats.io.RawTrafficDataFileTXTEncoder;
import geocounts.traffic.formats.ChannelData;
import geocounts.traffic.formats.RawTrafficDataFilename;
import geocounts.traffic.formats.RawTrafficDataHeader;
import geocounts.traffic.formats.StationLabelElementField;
import geocounts.traffic.formats.WKTimelessFileID;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Defines a 'vd20svo' sites inventory file format.
 * 
 * Converts to a set of header-only raw traffic data files.
 *
 */
public class VD20SVO_config_detector_detector_site {
 
  /**
   * Receives exceptions from a line that fails to parse and from quoted fields past the eleventh.
   * Its return value is ignored, and when it is null those failures are dropped without notice.
   */
  public Predicate<Object> onError;
  
  /**
   * Writes one header-only file per site into toDir. The file name is built from the site ID, so
   * each site gets its own file.
   */
  public void convert(String filePath, File toDir) throws Exception {
    Map<Integer, VD20SVOStationData> stations = load(new File(filePath));
    
    for (VD20SVOStationData stn : stations.values()) {
      RawTrafficDataFilename fn= RawTrafficDataFilename.createTimeless(Long.toString(stn.SiteID), WKTimelessFileID.headeronly);
      File file = new File(toDir, fn.toString());
      RawTrafficDataFileTXTEncoder.writeHeader(file, fn, stn.toHeader());
    }
  }
  
  private void test() {
  }

  /**
 * Reworks a csv file that sometimes has broken lines
 * 
 * @param brokenLines
 * @param hasHeaderLine
 * @return A list with one unbroken line per string line
 */
  public static List<String> FixBrokenCSVFile(List<String> brokenLines, boolean hasHeaderLine) {
    // Index 1 skips the header line. A line starts a new record only if its first field is a
    // quoted integer above zero. Any other line is a continuation and is appended to the current
    // record with no separator. For example, "12","a then b","c becomes "12","ab","c".
    int START = hasHeaderLine ? 1 : 0;
    
    List<String> correctedLines = new ArrayList<String>();
    StringBuilder correctLine = new StringBuilder();
    for (int i=START; i<brokenLines.size(); i++) {
      String line = brokenLines.get(i).trim();
      
      int FIRST_FIELD_INTEGER = -1;
      if (line.length() > 0 && line.charAt(0) == '"') {
        // With no closing quote, pos2 is -1 and substring throws. The catch leaves -1, so the line
        // is treated as a continuation.
        int pos2 = line.indexOf('\"',1);
        try {
          FIRST_FIELD_INTEGER = Integer.parseInt(line.substring(1, pos2));
        } catch (Exception e) {}
      }
      
      if (FIRST_FIELD_INTEGER > 0) {
        if (correctLine.length() > 0) {
          correctedLines.add(correctLine.toString());
          correctLine = new StringBuilder();
        }
      } else {
        // Only in continuation lines, doubled quotes become an apostrophe so that split does not
        // see them as field boundaries. Record-start lines keep them as they are.
        int posQuotes = line.indexOf("\"\"");
        if (posQuotes > -1)
          line = line.replace("\"\"", "\'");
      }
      
      correctLine.append(line);
    }
    // Flushes the last record, which no following record-start line will flush.
    if (correctLine.length() > 0)
      correctedLines.add(correctLine.toString());
    
    return correctedLines;
  }

  /**
 * Loads a config_detector_detector_site extract into a station structure.
 * 
 * Uses a few tricks.
 * Quoted strings split out, as will broken lines.
 * Standard Java split utilities don't handle slightly broken CSV (ie "" instead of \' to indicate a quote in a string)
 * all too well.
 * 
 * @param filePath
 * @return Stations from the file, keyed by their ID
 * @throws Exception
 */
  public Map<Integer, VD20SVOStationData> load(File filePath) throws Exception {
    //First fix expected broken lines from inconsistent treatment of double quote characters
    List<String> brokenLines = CopyUtils.loadStrings(filePath);
    // true: the first line of the file is a header and is skipped.
    List<String> correctedLines = FixBrokenCSVFile(brokenLines, true);
    HashMap<Integer, VD20SVOStationData> stations = new HashMap<Integer, VD20SVOStationData>();
    for (String s : correctedLines) {
      //Now we have one datum per line, process them to stations and channels
      VD20SVODetectorData detector = null;
      // A line that fails to parse is reported and skipped, and the remaining lines still load.
      try {
        detector = toVD20SVODetectorData(s);
      } catch (Exception ex) {
        if (onError != null)
          onError.test(ex);
      }
      if (detector != null) { 
        // The first detector seen for a site creates its station. Later detectors for that site
        // are added in file order.
        VD20SVOStationData stn = stations.get(detector.Detector_Site_Id);
        if (stn == null) {
          stn = new VD20SVOStationData(detector);
          stations.put(detector.Detector_Site_Id, stn);
        } else {
          stn.addDetector(detector);
        }
      }
    }
    
    return stations;
  }

  /**
   * Each pair of double quotes encloses one field, and text outside quotes, such as commas, is
   * ignored. The result always has 11 slots, and unfilled slots stay null. An opening quote with
   * no closing quote throws StringIndexOutOfBoundsException, which the catch below does not
   * handle.
   */
  public static String[] split(String s, int expectedFields, Predicate<Object> onErr) {
    String[] fields = new String[11];
    int pos1 = 0;
    int pos2 = 0;
    int fieldID = 0;
    while (pos1 > -1) {
      pos1 = s.indexOf('\"', pos2);
      if (pos1 == -1)
        break;
      pos2 = s.indexOf('\"', pos1+1);
      try {
        fields[fieldID] = s.substring(pos1+1, pos2);
        fieldID++;
      } catch (ArrayIndexOutOfBoundsException aioobe) {
        if (onErr != null)
          onErr.test(aioobe);
      }
      // Resumes the search after the closing quote so that the next search finds the next field's
      // opening quote.
      pos2++;
    }
    
    return fields;
  }
  
  /**
 * Interprets a (corrected) line as a VD20SVODetectorData.
 * 
 * @param s
 * @return The VD20SVODetectorData it represents
 */
  private VD20SVODetectorData toVD20SVODetectorData(String s) {
    // A missing numeric field is null, so parseInt throws and load rejects the whole line.
    String[] fields = split(s, 11, onError);
    
    //Line of data, hopefully we have 11 pairs of quotes now.
    VD20SVODetectorData detector = new VD20SVODetectorData();
    detector.Detector_Id = Integer.parseInt(fields[0]);
    detector.D_External_Id = fields[1];
    detector.Detector_Site_Id = Integer.parseInt(fields[2]);
    detector.DS_External_Id = fields[3];
    // Only "true", in any case, gives true. Anything else, including null, gives false.
    detector.Enabled = Boolean.parseBoolean(fields[4]);
    detector.Description = fields[5];
    detector.VD_Type = fields[6];
    detector.Notes = fields[7];
    detector.Nominal_Speed = Integer.parseInt(fields[8]);
    // The coordinates are optional, and without them latlng stays 0,0. If field 9 is present,
    // field 10 must parse too, or the line is rejected.
    if (fields[9] != null && fields[9].length() > 0) {
      detector.latlng[1] = Double.parseDouble(fields[9]);
      detector.latlng[0] = Double.parseDouble(fields[10]);
    }
    
    return detector;
  }

  public static class VD20SVODetectorData {
    public int gcChannelID;
    public int gcLaneID;
    
    public int Detector_Id;
    public String D_External_Id;
    /**
     * This is the key that groups detectors into stations.
     */
    private int Detector_Site_Id;
    public String DS_External_Id;
    public boolean Enabled;
    public String Description;
    public String VD_Type;
    public String Notes;
    public int Nominal_Speed;
    public final double[] latlng = new double[2];
  }
  
  /**
 * A structure for a station with its channels
 * 
 *
 */
  public static class VD20SVOStationData implements Iterable<VD20SVODetectorData> {
    
    /**
     * A station always holds at least one detector, which toHeader's get(0) relies on. SiteID
     * comes from that first detector.
     */
    public VD20SVOStationData(VD20SVODetectorData d) {
      addDetector(d);
      
      this.SiteID = d.Detector_Site_Id;
    }
    
    private void addDetector(VD20SVODetectorData d) {
      _detectors.add(d);
      // Channels are numbered from 1 in file order.
      d.gcChannelID = _detectors.size();
      // A repeated Detector_Id replaces the map entry, but both detectors stay in the list and
      // each gets a channel.
      _detectorsByID.put(d.Detector_Id, d);
    }

    private final List<VD20SVODetectorData> _detectors = new ArrayList<VD20SVODetectorData>();
    private final Map<Integer, VD20SVODetectorData> _detectorsByID = new HashMap<Integer, VD20SVODetectorData>();
    
    public VD20SVODetectorData getDetector(int detID) {
      return _detectorsByID.get(detID);
    }

    public final int SiteID;

    /**
     * The station-level values (producer version, location, speed limit) come from the first
     * detector only. Each detector adds one channel, in file order, keyed by gcChannelID.
     */
    public RawTrafficDataHeader toHeader() {
      VD20SVODetectorData firstDetector = _detectors.get(0);
      RawTrafficDataHeader result = new RawTrafficDataHeader();
      result.F.FV.producerVersion = firstDetector.VD_Type;
      result.S.SI.set(Long.toString(SiteID));
      result.S.SG.setLatLng(firstDetector.latlng);
      result.S.SL.addStationLabel(StationLabelElementField.speedlimit, firstDetector.Nominal_Speed);
      
      for (VD20SVODetectorData det : _detectors) {
        ChannelData cd = result.S.addChannel(det.gcChannelID);
        result.S.SL.addChannelLabel(det.gcChannelID, StationLabelElementField.description, det.Description);
        result.S.SL.addOtherSystemChannelLabel("vd20svo", cd.getChannelID(), Nullifier.nullify(det.Notes));
        result.S.SL.addChannelLabel(det.gcChannelID, StationLabelElementField.othersystemid, det.D_External_Id);
      }

      return result;
    }

    @Override
    public Iterator<VD20SVODetectorData> iterator() {
      return _detectors.iterator();
    } 
  }
  
}
