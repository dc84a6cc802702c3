/*
 * Writes the number unchanged, and on reading passes the stored value through
 * EndeavourUtil.getRoundedAmount with 4 places.
 */
package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

import net.pribeno.endeavour60.util.EndeavourUtil;

public class DecimalConverter4Places implements AttributeConverter<Double, Object> {


	@Override
	public Object convertToDatabaseColumn(final Double x) {
		return x;
	}

	@Override
	public Double convertToEntityAttribute(final Object y) {
		return EndeavourUtil.getRoundedAmount(y, 4).doubleValue();
	}
}
