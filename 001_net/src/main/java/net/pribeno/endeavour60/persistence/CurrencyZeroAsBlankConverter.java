package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * Value of 0 is treated as a blank string. Positive or negative values of zero are the same.
 *
 */
public class CurrencyZeroAsBlankConverter implements AttributeConverter<Double, Object> {

	@Override
	public Object convertToDatabaseColumn(final Double x) {
		// Zero is stored as an empty string, so a saved zero and a blank field look the same in
		// the document.
		return EndeavourUtil.isZero(x) ? "" : EndeavourUtil.getCurrency(x).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	@Override
	public Double convertToEntityAttribute(final Object y) {
		// Empty text reads back as 0.0, completing the round trip for zero. Any other value is
		// rounded half up to two places.
		if (y instanceof String && EndeavourStrings.isEmpty((String) y)) {
			return BigDecimal.ZERO.doubleValue();
		} else {
			return EndeavourUtil.getCurrency(y).setScale(2, RoundingMode.HALF_UP).doubleValue();
		}
	}
}
