package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

/**
 * Value of 0 is treated as a blank string, as {@link CurrencyZeroAsBlankConverter} does for amounts.
 */
public class IntegerZeroAsBlankConverter implements AttributeConverter<Integer, Object> {

	@Override
	public Object convertToDatabaseColumn(final Integer x) {
		// Zero and null are stored as an empty string.
		return (x == null || x.intValue() == 0) ? "" : x;
	}

	@Override
	public Integer convertToEntityAttribute(final Object y) {
		// Empty text, a missing value or text that is not a number reads back as 0.
		if (y instanceof Number) {
			return ((Number) y).intValue();
		}
		try {
			// Parsed as a double so stored text such as "3.0" reads; the cast drops the fraction,
			// so "2.9" gives 2.
			return y == null ? 0 : (int) Double.parseDouble(y.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
