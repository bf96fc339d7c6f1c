// Stand-in for the host product's ExcelPOIWriter: only the members this project calls.
package com.wellalin.traffic.thirdparty.ms;

import com.wellalin.htmlutils.HTMLTable;
import com.wellalin.htmlutils.HTMLTableRow;
import com.wellalin.traffic.tagext.laf.HTMLTableInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes HTML tables into the sheets of a new workbook or of a copy of a template workbook.
 */
public class ExcelPOIWriter {

    /** Text in this form ("25.00", "-3", "0") is written as a number; "007" or "7:00" stay text. */
    private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?");

    private final Workbook book;

    /** format 1 starts a .xls (HSSF) workbook, any other value a .xlsx (XSSF) one. */
    public ExcelPOIWriter(int format) {
        this(format == 1 ? new HSSFWorkbook() : new XSSFWorkbook());
    }

    private ExcelPOIWriter(Workbook book) {
        this.book = book;
    }

    /** Reads the template into memory; save never writes back to it. */
    public static ExcelPOIWriter loadFromExisting(File template) throws IOException {
        try (InputStream in = new FileInputStream(template)) {
            return new ExcelPOIWriter(WorkbookFactory.create(in));
        }
    }

    /**
     * Fills the named sheet (created when missing) from startRow down: the table's header rows if
     * includeHeader, then its body rows. Rows already there from startRow on are removed first, so
     * a template's sheet is replaced while formulas elsewhere that refer to it stay.
     */
    public void addSheet(String name, HTMLTableInfo info, int startRow, boolean includeHeader) {
        Sheet sheet = book.getSheet(name);
        if (sheet == null)
            sheet = book.createSheet(name);
        for (int r = sheet.getLastRowNum(); r >= startRow; r--) {
            Row old = sheet.getRow(r);
            if (old != null)
                sheet.removeRow(old);
        }
        HTMLTable table = info.table;
        int r = startRow;
        if (includeHeader)
            for (int i = 0; i < table.numberOfHeaderRows(); i++)
                write(sheet.createRow(r++), table.getHeaderRow(i));
        for (int i = 0; i < table.numberOfBodyRows(); i++)
            write(sheet.createRow(r++), table.getBodyRow(i));
        // Excel recalculates the template's formulas on opening.
        book.setForceFormulaRecalculation(true);
    }

    private static void write(Row row, HTMLTableRow cells) {
        for (int c = 0; c < cells.numberOfColumns(); c++) {
            Object value = cells.getCell(c).getValue();
            if (value == null)
                continue;
            Cell cell = row.createCell(c);
            String text = value.toString();
            if (value instanceof Number)
                cell.setCellValue(((Number) value).doubleValue());
            else if (NUMBER.matcher(text).matches())
                cell.setCellValue(Double.parseDouble(text));
            else
                cell.setCellValue(text);
        }
    }

    public void save(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            book.write(out);
        }
    }
}
