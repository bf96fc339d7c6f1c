/*
 * Writes a quality report CSV for the F60 CSV files in a directory. write(User,int,File) places
 * qc_<contractId>.csv beside the directory and passes the listing to the stream writer. The stream
 * writer prints a title, an analyst line and a heading row, then two rows per matching file from
 * printQA: one for total volumes and one for truck volumes, each followed by per-day values. A
 * file that throws produces a single ERROR row, and the loop moves on to the next file.
 */
package org.elnorel.wimnet;

import bias.app.UserProfile;
import bias.security.User;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

public class F60QC {

    public static String getFileName(int contractId){
        
        return "qc_" + contractId + ".csv";
    }
    
    public File write(User operator, int contractId, File srcFiles) throws Exception {

        File outputFile = new File(srcFiles.getParentFile(), getFileName(contractId));

        File[] files = srcFiles.listFiles();

        // A source that cannot be listed returns the output path without creating the file.
        if (files == null) return outputFile;   // no file listed to output

        PrintWriter pw = new PrintWriter(outputFile);

        try {

            write(operator, pw, srcFiles.listFiles());

        } finally {

            pw.close();
        }

        return outputFile;
    }

    public void write(User operator, PrintWriter pw, File[] files) throws Exception {

        UserProfile p = new UserProfile(operator);

        println(pw, "NORTHWIND Traffic Server (176900) - ELNOREL F60 QUALITY ANALYSIS");

        println(pw, "Analyst: " + p.getFullName() + " " + operator.getEmail());

        println(pw, null);

        pw.print("filename,days,daysok,datatype,qapass,sum");

        // Headings for day columns 1 to 49.
        for (int i = 1; i < 50; i++) {

            pw.print("," + i);
        }

        println(pw, null);

        pw.flush();

        for (File f : files) {

            if (isF60File(f) == false) continue;

            try {

                printQA(f, pw);

            } catch (Exception ex) {

                println(pw, f.getName() + ",ERROR," + ex.getMessage());

                pw.flush();
            }
        }
    }
    
    private void println(PrintWriter out, Object data) {

        if (data != null) {
            out.print(data);
        }

        // Lines end in CRLF whatever the platform; a null argument writes only the line end.
        out.print("\r\n");
    }

    private boolean isF60File(File f){

        // Matches on the whole absolute path, so f60 in a directory name also counts.
        return f.getAbsolutePath().toLowerCase().endsWith("csv")
        && f.getAbsolutePath().toLowerCase().indexOf("f60") > -1;
    }

    private void printQA(File file, PrintWriter out) throws Exception{

        F60CSVReader r = new F60CSVReader();

        List<F60CSVDailyRecord> data = r.readAllDays(file.getAbsolutePath());

        // Sized to the number of days read, so the per-day arrays match the loops below.
        WeeklyQCData qaResults = new WeeklyQCData(data.size());

        for (int d = 0; d < data.size(); d++){

            F60CSVDailyRecord rec = data.get(d);

            qaResults.volumes[d] = rec.getTotalClassVolume();

            qaResults.trucks[d] = rec.getTruckVolume();
        }

        out.print(
            file.getName()
            + "," + qaResults.getDays()
            + "," + qaResults.daysOk()
            + ",vols,"
            + qaResults.volumesOk()
            + "," + qaResults.getVolume());

        for (int d = 0; d < qaResults.getDays(); d++){

            out.print(",");
            out.print(qaResults.getVolume(d));
        }

        println(out, null);
        out.flush();

        out.print(
            file.getName()
            + "," + qaResults.getDays()
            + "," + qaResults.daysOk()
            + ",trucks,"
            + qaResults.trucksOk()
            + "," + qaResults.getTrucks());

        for (int d = 0; d < qaResults.getDays(); d++){

            out.print(",");
            out.print(qaResults.getTrucks(d));
        }

        println(out, null);
        out.flush();
    }
}
