/*
 * Turns the value into a decimal with EndeavourUtil.getCurrency and rounds it to two places, half
 * up, on both write and read, so 0.125 becomes 0.13.
 */
package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

import java.math.RoundingMode;

import net.pribeno.endeavour60.util.EndeavourUtil;

public class CurrencyConverter implements AttributeConverter<Double, Object> {
    
	@Override
    public Double convertToDatabaseColumn(final Double x) {
        return EndeavourUtil.getCurrency(x).setScale(2,RoundingMode.HALF_UP).doubleValue();
    }
    
    @Override
    public Double convertToEntityAttribute(final Object y) {
        return EndeavourUtil.getCurrency(y).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
