// Stand-in for the host product's Spreadsheet: only the members this project calls.
package com.wellalin.traffic.thirdparty.ms;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * A workbook (.xls or .xlsx) read whole into memory, so the file itself is not held open.
 */
public class Spreadsheet {

    private final Workbook book;

    private Spreadsheet(Workbook book) {
        this.book = book;
    }

    public static Spreadsheet create(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new Spreadsheet(WorkbookFactory.create(in));
        }
    }

    /** Throws IllegalArgumentException when the workbook has no sheet of that name. */
    public WorkSheet getSheet(String name) {
        Sheet sheet = book.getSheet(name);
        if (sheet == null)
            throw new IllegalArgumentException("No sheet named '" + name + "'");
        return new WorkSheet(sheet);
    }

    /** Sheets count from 0; an index out of range throws IllegalArgumentException. */
    public WorkSheet getSheet(int index) {
        return new WorkSheet(book.getSheetAt(index));
    }

    public void close() throws IOException {
        book.close();
    }
}
