/*
 * Receives parsed records as a Predicate and appends each record's raw line to a CSV in toDir
 * named after its link ID, e.g. link 4521 goes to 4521.csv. On every 100000th record, and only
 * when shouldContinue is set, it prints a timestamp and asks shouldContinue, given the fraction
 * complete, whether to go on. close must be called to release the last open file.
 */
package gov.elnorel.tis;

import geocounts.traffic.formats.RawFmtUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.function.Predicate;

public class TypicalDailyTrafficVolumeProfile_GCFWriter
        implements Predicate<TypicalDailyTrafficVolumeProfile_Rec>, Closeable  {

    private final File toDir;
    private PrintWriter currentPw;
    private File currentFile;

    public Predicate<Object> shouldContinue;
    public int totalFiles;

    public TypicalDailyTrafficVolumeProfile_GCFWriter(final File toDir) {
        this.toDir = toDir;
    }

    @Override
    public void close() throws IOException {
        if (currentPw != null) {
            currentPw.close();
            currentPw = null;
        }
    }

    @Override
    public boolean test(final TypicalDailyTrafficVolumeProfile_Rec rec) {
        // recID starts at 1, so the first check happens at record 100000.
        if (rec.recID % 100000 == 0 && shouldContinue != null) {
            System.out.println(RawFmtUtils.ISO8601_format(System.currentTimeMillis()) + ' ' + rec.recID);
            boolean cont = shouldContinue.test(rec.fractionComplete);
            if (!cont) return false;
        }

        if (rec.whoa == null) {
            System.out.println("WHOAH " + rec.getLine());
        }

        try {
            getWriter(rec).println(rec.getLine());

            return true;
        } catch (Exception e) {
            // test cannot throw checked exceptions, so write failures are rethrown unchecked and
            // end the read loop.
            throw new RuntimeException(e);
        }
    }

    /**
     * Closes and reopens for every record, in append mode. Input need not be sorted by link, and
     * files already in toDir are extended rather than replaced.
     */
    private PrintWriter getWriter(TypicalDailyTrafficVolumeProfile_Rec det) throws Exception {

        if (currentPw != null) {
            currentPw.close();
            currentPw = null;
        }

        currentFile = new File(toDir, det.HMGNS_LNK_ID + ".csv");

        currentPw = new PrintWriter(new FileWriter(currentFile, true));

        return currentPw;
    }
}
