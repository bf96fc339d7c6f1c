/*
 * Decodes a CSV file of daily traffic counts into per-day records and forwards them as hourly
 * tallies. readAllDays skips one heading line, then calls readDay until it returns null. Each day
 * is a block of NUMBER_OF_CLASSES class rows followed by 12 speed rows, and convert parses every
 * row into an F60CSVRecord. doProduce turns each day into tallies and forwards the first 24 in
 * hour order.
 */
package org.elnorel.wimnet;

import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.WimnetTally;
import com.wellalin.traffic.filters.TrafficFileDecoder;

import java.io.FileReader;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class F60CSVReader extends TrafficFileDecoder {

    /**
     * Static, so every reader instance shares it; it parses the DATE column of each row.
     */
    public static SimpleDateFormat sdf = TimeUtils.simpleDateFormat("dd-MMM-yyyy");

    @Override
    public void doProduce(String address) throws Exception {

        List<F60CSVDailyRecord> result = readAllDays(address);

        for (int day = 0; day < result.size(); day++) {

            F60CSVDailyRecord rec = result.get(day);

            WimnetTally[] tallies = rec.toTallies();

            for (int h = 0; h < 24; h++) {

                super.forward(tallies[h]);
            }
        }
    }

    public List<F60CSVDailyRecord> readAllDays(String address) throws Exception {

        List<F60CSVDailyRecord> result = new ArrayList<F60CSVDailyRecord>();

        FileReader fr = new FileReader(address);

        try {

            LineNumberReader lnr = new LineNumberReader(fr);

            // Discards the heading line so that the first readDay starts on data.
            lnr.readLine();

            for (F60CSVDailyRecord rec = readDay(lnr); rec != null; rec = readDay(lnr)) {

                result.add(rec);
            }
        } finally {

            fr.close();
        }

        return result;
    }

    private F60CSVDailyRecord readDay(LineNumberReader lnr) throws Exception {

        F60CSVDailyRecord result = new F60CSVDailyRecord(0);

        // 14 rows of class records 
        for (int i = 0; i < F60CSVDailyRecord.NUMBER_OF_CLASSES; i++) {

            String line = lnr.readLine();

            // Reaching end of file while reading class rows ends the day list, and the partly read
            // block is dropped.
            if (line == null) {

                return null;
            }

            // Class rows fill slots from 1 upward, so this reader never fills slot 0.
            convert(line, result.classByHourEdgeDist[i + 1]);
        }
        // The day's first date is taken from the first class row.
        result.setFirstdate(result.classByHourEdgeDist[1].DATE);

        // 12 rows of speed records
        for (int i = 0; i < 12; i++) {
        	
            convert(lnr.readLine(), result.speedEdgeDist[i]); 
        }

        return result;
    }

    private void convert(String line, F60CSVRecord result) throws Exception {

        // Splits on commas only, and empty fields between two commas are skipped. A row therefore
        // needs 31 non-empty fields: six leading values, the date and 24 hourly counts.
        StringTokenizer st = new StringTokenizer(line, ",");

        result.NBTS = Integer.parseInt(st.nextToken());
        result.NBLTS = Integer.parseInt(st.nextToken());
        result.TYPE = st.nextToken().charAt(0);
        result.AUST = Integer.parseInt(st.nextToken());
        result.LOW = Integer.parseInt(st.nextToken());
        result.HIGH = Integer.parseInt(st.nextToken());

        result.DATE = sdf.parse(st.nextToken()).getTime();

        for (int i = 0; i < 24; i++) {

            result.V[i] = Integer.parseInt(st.nextToken());
        }
    }
}
