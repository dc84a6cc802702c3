/*
 * Writes a BeanListDataModel response as an .xlsx download whenever the requested media type is
 * compatible with the services' XLSX type. writeTo drops icon columns and writes a bold header row
 * of formatted column names. It then walks the model's rows by moving its row index, so it changes
 * the model's current row as a side effect. Numbers, LocalDate values and everything else each get
 * their own cell handling, and the columns are auto-sized before the workbook is streamed out.
 */
package net.pribeno.endeavour60.services.providers;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.text.DisplayType;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

@Provider
public class BeanListDataModelExcelWriter implements MessageBodyWriter<BeanListDataModel<?>> {
	@Override
	public boolean isWriteable(
		Class<?> type,
		Type genericType,
		Annotation[] annotations,
		MediaType mediaType
	) {
		// A null type fails fast here instead of causing an exception inside isAssignableFrom.
		Objects.requireNonNull(type, "type cannot be null");
		return BeanListDataModel.class.isAssignableFrom(type)
			&& ServicesUtil.getXlsxType().isCompatible(mediaType);
	}

	@Override
	public void writeTo(
		BeanListDataModel<?> t,
		Class<?> type,
		Type genericType,
		Annotation[] annotations,
		MediaType mediaType,
		MultivaluedMap<String, Object> httpHeaders,
		OutputStream entityStream
	) throws IOException, WebApplicationException {
		// The header is set before any bytes are written, so the client saves the body as
		// Data.xlsx.
		httpHeaders.put("Content-Disposition", Arrays.asList("attachment; filename=Data.xlsx"));

		// Icon columns are filtered out once, so the header loop and the data loop use the same
		// column indices.
		List<AbstractTabularData.ColumnInfo> columns = t.getColumnInfo().stream()
			.filter(col -> col.getType() != DisplayType.ICON)
			.collect(Collectors.toList());

		// try-with-resources closes the streaming workbook even if writing fails.
		try(SXSSFWorkbook workbook = new SXSSFWorkbook()) {
			SXSSFSheet sheet = workbook.createSheet("Data");
			// SXSSF flushes rows out of memory, so columns must be tracked before any rows exist
			// for autoSizeColumn to measure them at the end.
			sheet.trackAllColumnsForAutoSizing();
			
			Font boldFont = workbook.createFont();
			boldFont.setBold(true);
			
			CellStyle headerStyle = workbook.createCellStyle();
			headerStyle.setFont(boldFont);
			
			CellStyle dateStyle = workbook.createCellStyle();
			// Built-in data format indices are passed as shorts. This style is applied only to
			// LocalDate cells, and the currency style only to numbers in CURRENCY columns.
			dateStyle.setDataFormat((short)14);
			CellStyle currencyStyle = workbook.createCellStyle();
			currencyStyle.setDataFormat((short)8);
			
			// First row should be field names
			SXSSFRow row = sheet.createRow(0);
			for(int colIndex = 0; colIndex < columns.size(); colIndex++) {
				Cell cell = row.createCell(colIndex);
				cell.setCellStyle(headerStyle);
				String title = EndeavourStrings.formatVariableCase(columns.get(colIndex).getName());
				cell.setCellValue(title);
			}
			
			// Data rows start at sheet row i + 1 because row 0 holds the header.
			for(int i = 0; i < t.getRowCount(); i++) {
				t.setRowIndex(i);
				row = sheet.createRow(i + 1);
				BeanListDataModel.BeanNode node = (BeanListDataModel.BeanNode)t.getRow().orElse(null);
				// When the model has no node at index i, the sheet row is created but left empty,
				// so later rows keep their positions.
				if(node != null) {
					for(int colIndex = 0; colIndex < columns.size(); colIndex++) {
						Cell cell = row.createCell(colIndex);
						
						Object val = node.getColumnValue(columns.get(colIndex).getName());
						if(val instanceof Number) {
							double dVal = ((Number)val).doubleValue();
							// Zero is left as a blank cell, so 0 or 0.0 shows as empty. NaN is not
							// equal to 0, however, so it is still written.
							if(dVal != 0) {
								cell.setCellValue(dVal);
								if(columns.get(colIndex).getType() == DisplayType.CURRENCY) {
									cell.setCellStyle(currencyStyle);
								}
							}
						} else if(val instanceof LocalDate) {
							// Anchoring the date at noon keeps it on the same calendar day even
							// when the offset applied differs from that date's real offset by a
							// few hours.
							LocalDateTime dt = ((LocalDate)val).atTime(LocalTime.NOON);
							// The offset is the default zone's offset at the present instant, not
							// the offset in effect on the date being written.
							ZoneOffset offset = TimeZone.getDefault().toZoneId().getRules().getOffset(Instant.now());
							Date date = Date.from(dt.toInstant(offset));
							cell.setCellValue(date);
							cell.setCellStyle(dateStyle);
						} else {
							cell.setCellValue(NullUtil.toString(val));
						}
					}
				}
			}
			
			// Sizing runs after all rows are written, so each column fits its widest tracked cell,
			// including the header.
			IntStream.range(0, columns.size())
				.forEach(sheet::autoSizeColumn);
			
			workbook.write(entityStream);
		}
	}
}
