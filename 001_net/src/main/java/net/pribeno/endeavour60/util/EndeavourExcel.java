/*
 * Reads single cells of a spreadsheet row as Optionals and turns any failure into empty instead of
 * an exception.
 */
package net.pribeno.endeavour60.util;

import java.util.Optional;

import org.apache.poi.ss.usermodel.Row;
import org.eclipse.jdt.annotation.NonNull;

public enum EndeavourExcel {
	;

	public static Optional<@NonNull String> getTextFromCell(Row row, int column) {
		try {
			// A missing cell, or a cell that cannot be read as a string, ends in the catch; an
			// empty string also gives empty.
			String value = row.getCell(column).getStringCellValue();
			if(value == null || value.isEmpty()) { return Optional.empty(); }
			return Optional.of(value);
		} catch (Exception e) {
			return Optional.empty();
		}
	}

	public static Optional<@NonNull Double> getNumberFromCell(Row row, int column) {
		try {
			// If the numeric read throws, for example on a text cell, the text is parsed instead,
			// so a cell holding "12.5" gives 12.5.
			return Optional.of(row.getCell(column).getNumericCellValue());
		} catch (Exception e) {
			return getNumberFromTextCell(row, column);
		}
	}
	
	private static Optional<@NonNull Double> getNumberFromTextCell(Row row, int column) {
		String text = getTextFromCell(row, column).orElse(null);
		try {
			if(text == null || EndeavourStrings.isBlank(text)) { return Optional.empty(); }
			return Optional.of(Double.parseDouble(text));
		} catch (Exception e) {
			return Optional.empty();
		}
	}
}
