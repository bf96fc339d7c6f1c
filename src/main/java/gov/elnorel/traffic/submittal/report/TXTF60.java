/*
 * Writes the F60 QC text file. print bypasses the HTML wrapper, and printBody passes the user, the
 * writer and the package's F60 files to F60QC, which writes into the same writer.
 */
package gov.elnorel.traffic.submittal.report;

import bias.security.User;

import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;

import java.io.File;
import java.io.PrintWriter;

import org.elnorel.wimnet.F60QC;

public class TXTF60 extends HTMLContractorReport {
    
    @Override
    public final void print(User user, ElnoRelContractFileStructure packageContents, File file) throws Exception {
        PrintWriter pw = new PrintWriter(file);
        try {
            printBody(user, packageContents, pw);
        } finally {
            // Closed in finally, so the file is released even if writing fails.
            pw.close();
        }        
    }

    @Override
    protected void printBody(User user, ElnoRelContractFileStructure packageContents, PrintWriter pw) throws Exception {
        File[] files = packageContents.getF60Files();
        F60QC qc = new F60QC();
        qc.write(user, pw, files);
    }

}
