/*
 * Stores true as 1 and false or null as 0, and reads back false for null or 0 and true for any
 * other number.
 */
package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

public class BooleanIntConverter implements AttributeConverter<Boolean, Integer> {
    
    
    @Override
    public Integer convertToDatabaseColumn(final Boolean x) {
      return (null==x ? 0 : x.booleanValue() ? 1 : 0);
    }
    
    @Override
    public Boolean convertToEntityAttribute(final Integer y) {
      return (null!=y && 0!=y.intValue());
    }
}
