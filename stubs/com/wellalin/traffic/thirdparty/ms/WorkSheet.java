// Stand-in for the host product's WorkSheet: only the members this project calls.
package com.wellalin.traffic.thirdparty.ms;

import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * One sheet of a Spreadsheet, read cell by cell. Cells are addressed column first, both from 0.
 */
public class WorkSheet {

    private final Sheet sheet;
    private final DataFormatter formatter = new DataFormatter(Locale.US);

    WorkSheet(Sheet sheet) {
        this.sheet = sheet;
        formatter.setUseCachedValuesForFormulaCells(true);
    }

    private Cell cell(int col, int row) {
        Row r = sheet.getRow(row);
        return r == null ? null : r.getCell(col);
    }

    /** The cell's text as Excel shows it (101.0 in General format gives "101"); "" when empty. */
    public String asString(int col, int row) {
        Cell c = cell(col, row);
        return c == null ? "" : formatter.formatCellValue(c);
    }

    /**
     * The cell as a whole number: a number or numeric text is truncated ("101.9" gives 101), an
     * empty cell gives 0, and other text throws NumberFormatException.
     */
    public int asInteger(int col, int row) {
        Cell c = cell(col, row);
        if (c == null)
            return 0;
        CellType type = c.getCellType() == CellType.FORMULA ? c.getCachedFormulaResultType() : c.getCellType();
        if (type == CellType.NUMERIC)
            return (int) c.getNumericCellValue();
        String text = asString(col, row).trim();
        return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
    }
}
