/*
 * Splits a yearly typical daily traffic volume CSV into one CSV per link ID. splitToGCF pairs a
 * reader with a GCFWriter. read opens the file and parses each line into one reused record, then
 * passes it to the writer as a Predicate. The writer appends the raw line to that link's file and
 * can end the run through its shouldContinue callback. A status object counts lines and estimated
 * bytes and keeps the last line, so each record carries a fraction complete. Files are recognized
 * only by a short name that starts with a year of 2018 or later and ends in csv.
 */
package gov.elnorel.tis;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.filters.EquipmentVendor;
import com.wellalin.traffic.filters.TrafficFileDecoderInfo;
import com.wellalin.traffic.processor.MultiStationTrafficFileDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.function.Predicate;

public class TypicalDailyTrafficVolumeProfile_FileReader extends MultiStationTrafficFileDecoder {

    /**
     * Progress counters shared with the read loop; lastLine doubles as the loop's current line.
     */
    public static class TypicalDailyTrafficVolumeProfile_FileReader_Status {
        private double totalInputFileLength;
        @SuppressWarnings("FieldCanBeLocal")
        private int lines = 0;
        private long bytes = 0L;
        private String lastLine;
        private int totalOutputFiles;

        public TypicalDailyTrafficVolumeProfile_FileReader_Status(final long length) {
            totalInputFileLength = length;
        }

        /**
         * Sets lastLine even when value is null, so the read loop sees end of file. The byte count
         * adds two per line for the line ending, so a 98-character line adds 100 and the total is
         * an estimate.
         */
        private void incLine(final String value) {
            lastLine = value;
            if (value == null) return;

            lastLine = value;
            bytes += value.length() + 2;
            lines++;
        }
    }

    @Override
    public TrafficFileDecoderInfo getInfo() {
        TrafficFileDecoderInfo result = new TrafficFileDecoderInfo(this);
        result.key = "vrtdtvp";
        result.description = "Vic DOT Typical Daily Traffic Volume Profile";
        result.setVendor(EquipmentVendor.ElnoRel);
        return result;
    }

    /**
     * The meter is ignored and shouldContinue is passed as null, so the writer neither prints
     * progress nor stops early. Returns whatever totalFiles the writer holds after the run.
     */
    @Override
    public int split(File rawTrafficDataFile, File destinationFolder, WimnetProgressMeter.MeterCounter meter) throws Exception {
        return splitToGCF(rawTrafficDataFile, destinationFolder, null).totalOutputFiles;
    }

    public StationList readStations(final File rawTrafficDataFile) throws Exception {
        return new StationList();
    }

    @Override
    public int isRecognized(File file) {
        return isRecognized(file.getName()) ? 1 : 0;
    }

    /**
     * Examples: "2018.csv" (8 characters) passes, and "2019x.csv" (9 characters) passes because
     * only the first four characters are parsed. "data.csv" fails the parse, and names shorter
     * than four characters throw in substring. Both failures are caught and return false. The
     * suffix test is for "csv" without a dot.
     */
    public boolean isRecognized(final String fileName) {

        if (!fileName.toLowerCase().endsWith("csv")) return false;

        // Only short names that start with a year, such as 2018.csv.
        if (fileName.length() > 9) return false;

        try {
            final int year = Integer.parseInt(fileName.substring(0, 4));
            return year >= 2018;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * The writer is closed in finally, so its last open file is released even when reading fails.
     * When read throws, the exception propagates before status is used.
     */
    public static TypicalDailyTrafficVolumeProfile_FileReader_Status splitToGCF(final File input
            , final File toDir
            , final Predicate<Object> shouldContinue
            ) throws Exception {

        TypicalDailyTrafficVolumeProfile_FileReader reader = new TypicalDailyTrafficVolumeProfile_FileReader();
        TypicalDailyTrafficVolumeProfile_GCFWriter receiver = new TypicalDailyTrafficVolumeProfile_GCFWriter(toDir);
        receiver.shouldContinue = shouldContinue;

        TypicalDailyTrafficVolumeProfile_FileReader_Status status = null;
        try {
            status = reader.read(input, receiver);
        } finally {
            receiver.close();
        }
        status.totalOutputFiles = receiver.totalFiles;
        return status;
    }

    /**
     * Prints the line count and last line to standard output in finally, whether or not reading
     * succeeded.
     */
    private TypicalDailyTrafficVolumeProfile_FileReader_Status read(final File file
            , final Predicate<TypicalDailyTrafficVolumeProfile_Rec> callback
    ) throws Exception {
        TypicalDailyTrafficVolumeProfile_FileReader_Status currentStatus = new TypicalDailyTrafficVolumeProfile_FileReader_Status(file.length());
        BufferedReader br = new BufferedReader(new FileReader(file));
        try {
            read(br, currentStatus, callback);
        } finally {
            System.out.println(currentStatus.lines);
            System.out.println(currentStatus.lastLine);
            br.close();
        }

        return currentStatus;
    }

    /**
     * The first line is parsed like any other, with no header row skipped. Reading ends at end of
     * file, at the first empty line, or when the callback returns false. One record instance is
     * refilled for every line, so a callback must not keep references to it. recID is the 1-based
     * line number.
     */
    public void read(final BufferedReader reader
            , TypicalDailyTrafficVolumeProfile_FileReader_Status status
            , final Predicate<TypicalDailyTrafficVolumeProfile_Rec> callback
    ) throws Exception {
        status.incLine(reader.readLine());
        final TypicalDailyTrafficVolumeProfile_Rec rec = new TypicalDailyTrafficVolumeProfile_Rec(this);

        while (status.lastLine != null && status.lastLine.length() != 0) {
            parse(status.lastLine, rec);
            rec.recID = status.lines;
            rec.bytes = status.bytes;
            rec.fractionComplete = rec.bytes / status.totalInputFileLength;
            if (!callback.test(rec)) {
                break;
            }
            status.incLine(reader.readLine());
        }
    }

    public static enum WhoaEnum { A
        , Ehis
        , Erte
        , Eglbrte
        , Eglbhis
        ;
        /**
         * Returns null for an unknown name and also for null input, because the
         * NullPointerException from valueOf is caught.
         */
        public static WhoaEnum get(String value) {
            try {
                return valueOf(value);
            } catch (Throwable thro) {
                return null;
            }
        }
    };

    public static enum PeriodEnum {
          NORMAL("SCHOOL TERM/NORMAL")
        , SCHOOL_HOLIDAY("SCHOOL HOLIDAY")
        , OTHER("LONG WKND/PUB HOL/OTHER")
        ;
        public final String desc;
        PeriodEnum(final String d) {
            desc = d;
        }

        /**
         * Exact, case-sensitive match on the description; returns null when no period matches.
         */
        public static PeriodEnum fromDescription(final String desc) {
            for (PeriodEnum p : PeriodEnum.values()) {
                if (p.desc.equals(desc))
                    return p;
            }
            return null;
        }
    };

    /**
     * Finds the delimiter positions first, then slices fields between them. The order is year,
     * dir, link ID, link name, from latitude and longitude, to latitude and longitude, day of
     * week, period, and hour:minute, followed by text up to the next comma that is skipped. Then
     * come whoa and count, which runs to the end of the line.
     */
    private void parse(final String line, TypicalDailyTrafficVolumeProfile_Rec result) {
        boolean hasQuotes = true;

        int[] pos = new int[14];
        pos[0] = line.indexOf(',');
        pos[1] = line.indexOf(',', pos[0] + 1);
        pos[2] = line.indexOf(',', pos[1] + 1);

        // A quote found after the third comma marks a quoted link name that may contain commas.
        // pos[3] is set just past the closing quote, so it points at the following comma in both
        // cases. Example: in 2018,N,123,"A, B",... the link name becomes A, B.
        final int firstQote = line.indexOf('"', pos[2] + 1);
        if (firstQote == -1) {
            hasQuotes = false;
            pos[3] = line.indexOf(',', pos[2]+1);
        } else {
            pos[3] = line.indexOf('"', firstQote + 1);
            pos[3]++;
        }

        pos[4] = line.indexOf(',', pos[3]+1);
        pos[5] = line.indexOf(',', pos[4]+1);
        pos[6] = line.indexOf(',', pos[5]+1);
        pos[7] = line.indexOf(',', pos[6]+1);
        pos[8] = line.indexOf(',', pos[7]+1);
        pos[9] = line.indexOf(',', pos[8]+1);
        pos[10] = line.indexOf(':', pos[9]+1);
        pos[11] = line.indexOf(':', pos[10]+1);
        pos[12] = line.indexOf(',', pos[11]+1);
        pos[13] = line.indexOf(',', pos[12]+1);

        result.line = line;
        String year = line.substring(0, pos[0]);
        // A five-character year loses its first character, e.g. "2018 becomes 2018.
        if (year.length() == 5)
            year = year.substring(1);
        result.year = Integer.parseInt(year);
        result.dir = line.substring(pos[0] + 1, pos[1]);
        result.HMGNS_LNK_ID = Integer.parseInt(line.substring(pos[1] + 1, pos[2]));
        // Some files include all " symbols, some don't:
        if (hasQuotes)
            result.linkName = line.substring(pos[2] + 2, pos[3] - 1).trim();
        else
            result.linkName = line.substring(pos[2] + 1, pos[3]).trim();

        result.from.latitude = Double.parseDouble(line.substring(pos[3]+1, pos[4]));
        result.from.longitude = Double.parseDouble(line.substring(pos[4]+1, pos[5]));

        result.to.latitude = Double.parseDouble(line.substring(pos[5]+1, pos[6]));
        result.to.longitude = Double.parseDouble(line.substring(pos[6]+1, pos[7]));

        result.dow = Integer.parseInt(line.substring(pos[7]+1, pos[8]));
        // Left null when the text matches no PeriodEnum description.
        result.period = PeriodEnum.fromDescription(line.substring(pos[8]+1, pos[9]));

        result.time.hour = Integer.parseInt(line.substring(pos[9]+1, pos[10]));
        result.time.minute = Integer.parseInt(line.substring(pos[10]+1, pos[11]));

        // Left null for an unknown value, which the writer reports with a WHOAH line.
        result.whoa = WhoaEnum.get(line.substring(pos[12]+1, pos[13]));
        result.count = Integer.parseInt(line.substring(pos[13]+1));
    }

}
