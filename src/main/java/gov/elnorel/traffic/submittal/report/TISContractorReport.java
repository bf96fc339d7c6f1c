/*
 * Base for the TIS text files. print opens a PrintStream on the file, runs the subclass's
 * printBody with the stations that have data, then flushes and closes it in finally. Subclasses
 * share the fmt record formatter and two helpers for building notes and writing lines.
 */
package gov.elnorel.traffic.submittal.report;

import gov.elnorel.traffic.submittal.ElnoRelContractFileStructure;
import gov.elnorel.traffic.submittal.ElnoRelPackageStationFileStructure;
import gov.elnorel.traffic.tis.TIS_DataRecordFormats;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;

public abstract class TISContractorReport {

    /**
     * Formats the records for the TIS file.
     */
    protected final TIS_DataRecordFormats fmt = new TIS_DataRecordFormats();

    public final void print(List<ElnoRelPackageStationFileStructure> surveysWithData, ElnoRelContractFileStructure packageContents, File file) throws FileNotFoundException {
        PrintStream ps = new PrintStream(file);
        try {
            printBody(surveysWithData, packageContents, ps);
            ps.flush();
        } finally {
            ps.close();
        }
    }

    protected abstract void printBody(List<ElnoRelPackageStationFileStructure> surveysWithData, ElnoRelContractFileStructure packageContents, PrintStream ps);

    /**
     * Skips null and empty values. For example, an empty string adds nothing, while "x" adds
     * "field: x".
     */
    protected void addIfNotNull(String field, String value, List<String> notes) {
        if (value != null && value.length() > 0) {
            notes.add(field + ": " + value);
        }
    }

    /**
     * Ends each line with CR LF whatever the platform separator is, and flushes after every line.
     */
    protected void println(PrintStream ps, Object value) {
        ps.print(value);
        ps.print("\r\n");
        ps.flush();
    }
}
