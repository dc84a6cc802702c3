/*
 * Exports a view's rows to an Excel workbook written to a stream, and wraps that export in a
 * JAX-RS file-download response. out chooses the format from the row count: 65000 rows or more
 * gives a streaming XLSX workbook, fewer gives XLS. It then writes a bold header row of translated
 * labels and one row per non-null entry that passes the request's id filter. Cell formats come
 * from a per-call map keyed by value class. After that it autosizes the columns, writes the
 * workbook and closes both the workbook and the stream. getExcelFileExt repeats the same 65000
 * threshold, so the download's file extension matches the format out produces.
 */
package net.pribeno.endeavour60.views.io;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.pribeno.endeavour60.beans.ServiceTranslation;
import net.pribeno.endeavour60.services.util.RequestRange;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.DataType;
import net.pribeno.endeavour60.views.DataTypeField;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.apache.commons.io.IOUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * A single-element enum gives one shared instance. All per-export state lives in local variables,
 * so concurrent exports share nothing.
 */
public enum ExcelViewOutputGenerator implements ViewOutputGenerator {
    INSTANCE;
    
    @Override
    public <T extends DataViewEntry> void out(OutputStream outputStream, BaseView<T> view, RequestRange requestRange, Collection<String> totalFields) throws IOException {
        List<T> dataList = view.getData();

        DataType<T> dataType = view.getDataType();

        // Cell styles belong to the workbook that created them, so this map is rebuilt for each
        // call. Lookups use the exact runtime class of a value.
        Map<Class<?>, CellStyle> cellStyles = new HashMap<Class<?>, CellStyle>();

        Workbook workbook = null;
        try{
            // The same 65000 threshold appears in getExcelFileExt, and the two must stay equal.
            // For example, 64999 entries produce XLS, which allows at most 65536 rows including
            // the header.
            if(dataList.size() >= 65000) {
                workbook = new SXSSFWorkbook(); //XLSX Support
            } else {
                workbook = new HSSFWorkbook(); //XLS Support - 65536 rows max
            }
            
            Sheet sheet = workbook.createSheet("Items");
            // A streaming sheet keeps only a window of rows in memory, so columns must be tracked
            // before any rows are written. Without this, autoSizeColumn below fails on SXSSF
            // sheets.
            if(sheet instanceof SXSSFSheet) {
                ((SXSSFSheet) sheet).trackAllColumnsForAutoSizing();
            }
            
            // Row 0 holds the headers, so data rows start at 1.
            Row headerRow = sheet.createRow(0);

            Font headerFont = workbook.createFont();
            headerFont.setBold(true);

            CellStyle headerCellStyle = workbook.createCellStyle();
            headerCellStyle.setFont(headerFont);

            DataFormat dateDataFormat = workbook.createDataFormat();
            CellStyle dateCellStyle = workbook.createCellStyle();
            dateCellStyle.setDataFormat(dateDataFormat.getFormat("mm/dd/yyyy"));
            cellStyles.put(Date.class, dateCellStyle);

            DataFormat integerDataFormat = workbook.createDataFormat();
            CellStyle integerCellStyle = workbook.createCellStyle();
            integerCellStyle.setDataFormat(integerDataFormat.getFormat("0"));
            integerCellStyle.setAlignment(HorizontalAlignment.LEFT);
            cellStyles.put(Integer.class, integerCellStyle);

            DataFormat currencyDataFormat = workbook.createDataFormat();
            CellStyle currencyCellStyle = workbook.createCellStyle();
            currencyCellStyle.setDataFormat(currencyDataFormat.getFormat("0.00"));
            currencyCellStyle.setAlignment(HorizontalAlignment.LEFT);
            // Double values are shown with two decimals and aligned left. For example, 12.5 is
            // shown as 12.50.
            cellStyles.put(Double.class, currencyCellStyle);

            int columnNumber = 0;
            // Only fields marked for Excel get a column, and their column numbers are packed with
            // no gaps. getExcelRow applies the same filter in the same order, which keeps each
            // data cell under its header.
            for(DataTypeField field : dataType.getFieldList()) {
                if(field.isExcel()) {
                    Cell cell = headerRow.createCell(columnNumber);
                    ServiceTranslation translate = ServiceTranslation.getTranslation();
                    // The translation key is the service shorthand name, a dot and the field name.
                    // When no translation exists for that key, the raw field name becomes the
                    // header.
                    String fieldId = EndeavourUtil.getServiceShorthandName(dataType.getType()) + '.' + field.getFieldName();
                    if(translate.hasValue(fieldId)) {
                        cell.setCellValue(translate.getValue(fieldId));
                    } else {
                        cell.setCellValue(field.getFieldName());
                    }
                    cell.setCellStyle(headerCellStyle);
                    columnNumber++;
                }
            }

            Set<String> ids = requestRange.getIds();
            // An empty id set means no filter, so every non-null entry is exported.
            if(ids.isEmpty()) {
                ids = null;
            }
            int rowNumber = 1;
            for(DataViewEntry viewEntry : dataList) {
                // Null entries and entries whose unid is not in the filter are skipped. rowNumber
                // advances only for rows actually written, so the sheet has no blank rows.
                if(viewEntry != null && (ids == null || ids.contains(viewEntry.getUnid()))) {
                    getExcelRow(view, sheet, rowNumber, viewEntry, cellStyles);
                    rowNumber++;
                }
            }

            int numberOfFields = dataType.getFieldList().size();
            for(int i = 0; i < numberOfFields; i++) {
                // Runs after all rows exist, so each column's width reflects its data as well as
                // its header.
                sheet.autoSizeColumn(i);
            }

            workbook.write(outputStream);
        } finally {
            // The caller's stream is closed even when building or writing fails, and
            // IOUtils.closeQuietly suppresses any error from closing it. The workbook is closed
            // afterwards.
            IOUtils.closeQuietly(outputStream);
            if(workbook != null) {
                workbook.close();
            }
        }

    }

    @Override
    public <T extends DataViewEntry> Response generateResponse(BaseView<T> view, RequestRange requestRange, Collection<String> totalFields) {
        // The export is deferred: the workbook is built and written only when the JAX-RS runtime
        // writes the entity.
        StreamingOutput out = (outputStream) -> out(outputStream, view, requestRange, totalFields);

        Response.ResponseBuilder builder = Response.ok(out);
        
        // Produces, for example, attachment; filename="ExcelExport.xls" for a small view.
        String fileName = new StringBuilder("attachment; filename=\"ExcelExport").append(getExcelFileExt(view)).append("\"").toString();
        
        builder.type(MediaType.APPLICATION_OCTET_STREAM_TYPE).header("Content-Disposition", fileName);

        return builder.build();
    }
    
    /**
     * Calls getData again and applies the threshold used in out. If the data size changes between
     * the two calls, the extension and the actual format can differ.
     */
    public static <T extends DataViewEntry> String getExcelFileExt(BaseView<T> data) {
        List<T> dataList = data.getData();
        if(dataList.size() >= 65000) {
            return ".xlsx";
        } else {
            return ".xls";
        }
    }

    private <T extends DataViewEntry> Row getExcelRow(BaseView<T> view, Sheet sheet, int rowNumber, DataViewEntry data, Map<Class<?>, CellStyle> cellStyles) {        
        // Creates the row at the index chosen by out, which has already counted past skipped
        // entries.
        Row row = sheet.createRow(rowNumber);        
        int columnNumber = 0;
        for(DataTypeField field : view.getDataType().getFieldList()) {
            if(field.isExcel()) {
                Object value = field.getValue(data);
                getExcelCell(row, value, columnNumber, cellStyles);
                columnNumber++;
            }
        }        
        return row;
    }

    /**
     * A null value becomes an empty text cell. A value whose exact class has no style, including
     * subclasses such as java.sql.Timestamp, is written as its toString text with no style.
     */
    private Cell getExcelCell(Row row, Object value, int columnNumber, Map<Class<?>, CellStyle> cellStyles) {
        Cell cell = row.createCell(columnNumber);
        if(value == null) {
            cell.setCellValue("");
        } else {
            Class<?> type = value.getClass();
            CellStyle cellStyle = cellStyles.get(type);
            if(cellStyle == null) {
                cell.setCellValue(value.toString());
            } else if(type.equals(Date.class)) {
                cell.setCellValue((Date)value);
                cell.setCellStyle(cellStyle);
            } else if(type.equals(Integer.class)) {
                // The Integer is unboxed and widened, so it is stored as a numeric cell and the
                // "0" format shows it without decimals.
                cell.setCellValue((Integer)value);
                cell.setCellStyle(cellStyle);
            } else if(type.equals(Double.class)) {
                cell.setCellValue((Double)value);
                cell.setCellStyle(cellStyle);
            } else if(type.equals(Boolean.class)) {
                cell.setCellValue((Boolean)value);
                cell.setCellStyle(cellStyle);
            } else {
                cell.setCellValue(value.toString());
                cell.setCellStyle(cellStyle);
            }
        }
        return cell;
    }
}
