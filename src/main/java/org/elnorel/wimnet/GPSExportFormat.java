/*
 * Exports stations as a CSV of STAT, LOC, latitude, longitude, date, count type and supplier, and
 * reads such files back into stations. writeHeader has to run before the rows because it sets the
 * supplier they print. write emits one row per monitored position, or a single row when a station
 * has none, and format lays out each row. parse reads every row into points, read turns them into
 * a station list without repeated ids, and getCoordinates converts that list.
 */
package org.elnorel.wimnet;

import bias.security.User;

import com.wellalin.traffic.WimnetWebHelper;
import com.wellalin.traffic.actions.download.MimeInfo;
import com.wellalin.traffic.common.CoordinateReader;
import com.wellalin.traffic.common.LoggingPositionList;
import com.wellalin.traffic.common.SiteGroup;
import com.wellalin.traffic.common.SiteReader;
import com.wellalin.traffic.common.SiteWriter;
import com.wellalin.traffic.common.StationCoordinates;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.vaultagemedia.io.DelimitedRecordSet;

import java.io.File;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.UnaryOperator;

public class GPSExportFormat extends SiteWriter implements SiteReader, CoordinateReader {

   private SimpleDateFormat sdf = TimeUtils.simpleDateFormat("dd-MMM-yyyy");

   /**
    * Five decimals, so -37.8136 prints as -37.81360.
    */
   private DecimalFormat df = new DecimalFormat("0.00000");

   /**
    * Used until writeHeader finds a company id; a failed or null lookup keeps the current value.
    */
   private String supplier = "N/A";

   private CountTypes COUNT_TYPE = CountTypes.SC;

   /**
    * Set once when the exporter is created, so every row it writes carries that same date.
    */
   private Date date = new Date();

   public String getId() {
      return "vrgpscsv";
   }

   public final int getMessageID() {
      return 1069;
   }

   public final MimeInfo getMimetype() {
      return MimeInfo.MIME_CSV;
   }

   public final String getExtension() {
      return "gps";
   }

   @Override
   public boolean requiresLocations() {

      return true;
   }

   public List<StationCoordinates> getCoordinates(File file, final CoordinateReaderParams params) throws Exception{

      // Passes null parameters, which read does not use; addIfZero is handed on to the coordinate
      // conversion.
      return read(file, null).toCoordinates(params.addIfZero);
   }

   @Override
   public boolean requiresSummariesOrExtendedProperties() {
      return true;
   }

   protected void writeHeader(PrintStream out, SiteGroup group, User user)
           throws Exception {

      println(out, "STAT,LOC,Latitude,Longitude,Date,Type,Supplier");

      try {

         String supp = WimnetWebHelper.getWimnetService().getLicense().getCompanyId();

         if (supp != null) {

            supplier = supp;
         }
         
      } catch (Exception e) {

         // keep the default supplier
      }
   }

   public void write(PrintStream out, TrafficMonitoringStation site, User operator) throws Exception{

      double[] LL = site.getLatLng();

      String STAT = site.getClientID();

      LoggingPositionList lps = site.getMonitoredPositions();

      if (lps.size() == 0) {

         // A station with no positions still gets one row, with LOC padded to 0000.
         String line = format(STAT, LL, null, date, COUNT_TYPE, supplier);

         println(out, line);

      } else {

         for (int l = 0; l < lps.size(); l++) {

            String LOC = lps.getPosition(l).getClientID();

            String line = format(STAT, LL, LOC, date, COUNT_TYPE, supplier);

            println(out, line);
         }
      }
   }

   private void println(PrintStream out, String value) {
      out.print(value);
      out.print("\r\n");
      // Flushes after every row, so rows already written reach the stream even if a later row
      // throws.
      out.flush();
   }

    private final PadLOC padLOC = new PadLOC();

   private String format(String STAT, double[] LL, String LOC, Date date,
           CountTypes type, String supplier) throws Exception{

      // STAT,LOC,Latitude,Longitude,Date,Type,Supplier

      StringBuffer result = new StringBuffer();

      result.append(STAT);
      result.append(',');
      result.append(padLOC.apply(LOC));
      result.append(',');
      // LL index 0 is written as latitude and index 1 as longitude, matching the heading order.
      result.append(df.format(LL[0]));
      result.append(',');
      result.append(df.format(LL[1]));
      result.append(',');
      result.append(sdf.format(date));
      result.append(',');
      result.append(type.name());
      result.append(',');
      result.append(supplier);

      return result.toString();
   }

   /**
    * Left-pads LOC with zeros to four characters: 7 becomes 0007, 123 becomes 0123, and null or
    * empty becomes 0000. Values of four or more characters pass unchanged.
    */
   static class PadLOC implements UnaryOperator<String>{

       @Override
       public String apply(String value) {

           if(value == null) return "0000";

           switch (value.length()) {
           case 0:
               return "0000";
           case 1:
               return "000" + value;
           case 2:
               return "00" + value;
           case 3:
               return "0" + value;

           default:
               return value;
           }
        }

   };

   public List<ElnoRelGPSPoint> parse(String fileName) throws Exception {

      List<ElnoRelGPSPoint> result = new ArrayList<ElnoRelGPSPoint>();

      DelimitedRecordSet reader = new DelimitedRecordSet();;

      reader.setColumnheadings(true);

      reader.load(fileName);

      try {

         // Columns are read by position in the order writeHeader prints them, and Date is turned
         // into epoch milliseconds.
         while (reader.next() > 0) {

            ElnoRelGPSPoint point = new ElnoRelGPSPoint();

            point.stat = reader.getString(0);
            point.loc = reader.getString(1);

            point.latitude = reader.getDouble(2);
            point.longitude = reader.getDouble(3);

            point.date = sdf.parse(reader.getString(4)).getTime();

            point.type = reader.getString(5);
            point.supplier = reader.getString(6);

            result.add(point);
         }

      } finally {

         reader.close();
      }

      return result;
   }

   public StationList read(File file, String[] userParams) throws Exception {

      StationList result = new StationList();

      List<ElnoRelGPSPoint> list = parse(file.getAbsolutePath());

      for (int i = 0; i < list.size(); i++) {

         ElnoRelGPSPoint point = list.get(i);

         TrafficMonitoringStation site = point.toSite();

         // A site whose id is already in the list is dropped, so only the first row for each
         // station id produces a site.
         if (result.hasSite(site.getClientID()) == false) {

            result.add(site);
         }
      }

      return result;
   }
}
