/*
 * Uses a negative amount to mean no value. A negative amount is written as an empty string, and a
 * null or empty stored value reads back as -1.0. Any other amount is rounded to two places, half
 * up.
 */
package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

import java.math.RoundingMode;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * Numbers less than zero are treated as blank.
 *
 */
public class CurrencyNegativeAsBlankConverter implements AttributeConverter<Double, Object> {

	@Override
	public Object convertToDatabaseColumn(final Double x) {
		return EndeavourUtil.isNegative(x) ? "" : EndeavourUtil.getCurrency(x).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	@Override
	public Double convertToEntityAttribute(final Object y) {
		if (y == null || (y instanceof String && EndeavourStrings.isEmpty((String) y))) {
			return -1.0D;
		} else {
			return EndeavourUtil.getCurrency(y).setScale(2, RoundingMode.HALF_UP).doubleValue();
		}
	}
}
