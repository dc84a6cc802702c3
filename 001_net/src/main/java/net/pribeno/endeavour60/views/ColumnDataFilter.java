/*
 * Parses filter text made of a value, COMP_DELIMITER, then a comparator name. fromText reads the
 * comparator after the delimiter and getValue the value before it; getDateFromText and
 * getAmountFromText split that value at most once on a slash for range bounds, parsing ISO dates
 * or money amounts.
 */
package net.pribeno.endeavour60.views;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.pribeno.endeavour60.util.EndeavourStrings;

public enum ColumnDataFilter {
	EQ, GT, LT, GTE, LTE, NE, NOTIN,RANGE,STARTSWITH, ENDSWITH,STRING;

	public static final String COMP_DELIMITER = "\u2021";

	private static final String RANGE_DELIMITER = "/";

	public static ColumnDataFilter fromText(String value) {
		if (EndeavourStrings.isEmpty(value)) {
			return null;
		}

		int pos = value.indexOf(COMP_DELIMITER);
		String compValue;

		// Without the delimiter the whole text is read as a comparator name; pos + 1 skips the
		// one-character delimiter. Case is ignored and an unknown name such as "between" falls
		// back to EQ, e.g. "10/20" + delimiter + "range" gives RANGE.
		if (pos >= 0) {
			compValue = value.substring(pos + 1);
		} else {
			compValue = value;
		}

		try {
			return valueOf(compValue.toUpperCase());
		} catch (IllegalArgumentException e) {
			return EQ;
		}
	}

	public static List<LocalDate> getDateFromText(String value) {

		if (EndeavourStrings.isEmpty(value)) {
			return new ArrayList<>();
		}

		List<LocalDate> dateList = new ArrayList<>();

		String dateValue = getValue(value);
		// Limit 2 leaves anything after a second slash in the second part; each part must be an
		// ISO date or parsing throws DateTimeParseException.
		String[] strValueList = dateValue.split(Pattern.quote(RANGE_DELIMITER), 2);
		for (String strValue : strValueList) {
			if (strValue != null) {
				LocalDate date = LocalDate.from(DateTimeFormatter.ISO_DATE.parse(strValue));
				dateList.add(date);
			}
		}

		return dateList;
	}

	public static List<BigDecimal> getAmountFromText(String value) {

		// Empty input yields a single 0.00 rather than an empty list.
		if (EndeavourStrings.isEmpty(value)) {
			return Arrays.asList(getAmount(0));
		}

		String dblValue = getValue(value);

		List<java.math.BigDecimal> amountList = new ArrayList<>();

		String[] strValueList = dblValue.split(Pattern.quote(RANGE_DELIMITER), 2);
		for (String strValue : strValueList) {
			String amtValue = strValue.replace("$", "").replace(",", "");
			// Dollar signs and commas are dropped, and a leading minus or surrounding parentheses
			// mean negative, e.g. "(1,234.5)" becomes -1234.50.
			if (amtValue.startsWith("-") || (amtValue.startsWith("(") && amtValue.endsWith(")"))) {
				amtValue = amtValue.replace("-", "").replace("(", "").replace(")", "");
				amountList.add(getAmount(Double.valueOf(amtValue) * -1));
			} else {
				amountList.add(getAmount(Double.parseDouble(amtValue)));
			}
		}

		return amountList;
	}

	public static java.math.BigDecimal getAmount(double dblValue) {

		java.math.BigDecimal bd = java.math.BigDecimal.valueOf(dblValue);

		// Rounds half up to two decimals, e.g. 2.345 gives 2.35.
		bd = bd.setScale(2, java.math.BigDecimal.ROUND_HALF_UP);

		return bd;
	}

	public static String getValue(String text) {
		if (EndeavourStrings.isEmpty(text)) {
			return "";
		}

		// This could have comparator delimiter, so to extract proper value for splitting
		String value;
		int pos = text.indexOf(COMP_DELIMITER);
		if (pos >= 0) {
			value = text.substring(0, pos);
		} else {
			value = text;
		}

		return value;
	}
}
