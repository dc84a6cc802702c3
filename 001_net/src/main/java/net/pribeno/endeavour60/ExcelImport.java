package net.pribeno.endeavour60;

import java.io.InputStream;
import java.io.Serializable;

import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelImport implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Shows the outcome of the most recent read only; every successful call clears it.
     */
    private boolean error;

    /**
     * Create and return a workbook from the uploaded Excel FileAttachment
     *
     * @param uploadedFile
     *            the uploaded file
     * @return the workbook, or null if there is no file or it can't be read
     */
    public Workbook getWorkbook(FileAttachment uploadedFile) {
        try {
            // A null file returns null without changing the error flag, so isError still reports
            // the previous call.
            if (uploadedFile == null) {
                return null;
            }
            error = false;
            try (InputStream is = uploadedFile.getInputStream()) {
                return WorkbookFactory.create(is);
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
            error = true;
            return null;
        }
    }

    /**
     * Read a numeric amount from a cell, accepting text with "$" and ","
     *
     * @param cell
     *            the cell to read
     * @return the amount, or 0 with the error flag set if it can't be read
     */
    public double getAmountFromCell(Cell cell) {
        double amount;
        try {
            if (cell.getCellType() == CellType.NUMERIC) {
                amount = cell.getNumericCellValue();
            } else if (cell.getCellType() == CellType.FORMULA) {
                // Formula cells give their cached numeric result; a text or error result throws
                // and is reported as 0 with the error flag set.
                amount = cell.getNumericCellValue();
            } else {
                String amtString = cell.getStringCellValue();
                amtString = amtString.replace("$", "");
                amtString = amtString.replace(",", "");
                // "$1,234.50" becomes "1234.50" and then 1234.5; blank or other text throws and is
                // reported as 0 with the error flag set.
                amount = Double.parseDouble(amtString);
            }
            error = false;
        } catch (Exception e) {
            error = true;
            amount = 0D;
        }
        return amount;
    }

    /**
     * Read the trimmed contents of a cell as text
     *
     * @param cell
     *            the cell to read
     * @return the contents, or "" with the error flag set if it can't be read
     */
    public String getContentsFromCell(Cell cell) {
        try {
            String contents;
            switch (cell.getCellType()) {
            case NUMERIC:
                // Numeric cells are rendered by Double.toString, so 42 comes back as "42.0".
                contents = Double.toString(cell.getNumericCellValue());
                break;
            case STRING:
                contents = cell.getStringCellValue();
                break;
            case FORMULA:
                switch (cell.getCachedFormulaResultType()) {
                case BOOLEAN:
                    contents = Boolean.toString(cell.getBooleanCellValue());
                    break;
                case NUMERIC:
                    contents = Double.toString(cell.getNumericCellValue());
                    break;
                case STRING:
                    contents = cell.getStringCellValue();
                    break;
                default:
                    contents = "";
                }
                break;
            default:
                // Blank, boolean and error cells give an empty string without setting the error
                // flag.
                contents = "";
            }
            if (contents == null) {
                contents = "";
            } else {
                contents = contents.trim();
            }
            error = false;
            return contents;
        } catch (Exception e) {
            error = true;
            return "";
        }
    }

    public boolean isError() {
        return error;
    }
}
