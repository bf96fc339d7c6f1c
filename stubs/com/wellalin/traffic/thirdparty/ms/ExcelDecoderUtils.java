// Stand-in for the host product's ExcelDecoderUtils: only the members this project calls.
package com.wellalin.traffic.thirdparty.ms;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Walks the table of each sheet of a workbook (.xls or .xlsx) and hands every cell to an iterator.
 */
public class ExcelDecoderUtils {

    /** Where a sheet's table lies. Columns count from startColumn; 0 columns skips the sheet. */
    public static class SpreadSheetTableData {
        /** A row whose cell in this table column is empty is skipped. */
        public int keyColumn;
        public int numberOfColumns;
        public int startColumn;
        public int startRow;
    }

    public abstract static class SpreadSheetTableCellIterator {
        /** Called once a sheet (sheetNumber counts from 1) to fill in where its table lies. */
        public abstract void getTableData(int sheetNumber, String sheetName, SpreadSheetTableData result);

        /**
         * Called for each cell of each table row, in order; rowCount counts the rows read and
         * colCount the table columns, both from 0. cell is null where the sheet has none.
         */
        public abstract void readCell(int rowCount, int colCount, Cell cell);
    }

    public static void readBook(File file, SpreadSheetTableCellIterator it) throws IOException {
        try (InputStream in = new FileInputStream(file); Workbook book = WorkbookFactory.create(in)) {
            for (int s = 0; s < book.getNumberOfSheets(); s++) {
                Sheet sheet = book.getSheetAt(s);
                SpreadSheetTableData table = new SpreadSheetTableData();
                it.getTableData(s + 1, sheet.getSheetName(), table);
                if (table.numberOfColumns <= 0)
                    continue;
                int rowCount = 0;
                for (int r = table.startRow; r <= sheet.getLastRowNum(); r++) {
                    Row row = sheet.getRow(r);
                    if (row == null || isEmpty(row.getCell(table.startColumn + table.keyColumn)))
                        continue;
                    for (int c = 0; c < table.numberOfColumns; c++)
                        it.readCell(rowCount, c, row.getCell(table.startColumn + c));
                    rowCount++;
                }
            }
        }
    }

    private static boolean isEmpty(Cell cell) {
        if (cell == null || cell.getCellType() == CellType.BLANK)
            return true;
        return cell.getCellType() == CellType.STRING && cell.getStringCellValue().trim().isEmpty();
    }
}
