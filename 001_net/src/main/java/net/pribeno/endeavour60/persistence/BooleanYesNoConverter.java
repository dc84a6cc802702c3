/*
 * Stores true as "Yes" and false or null as "No", and on reading an empty value is false while any
 * text starting with Y in either case, such as "yes" or "Y", is true.
 */
package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

import net.pribeno.endeavour60.util.EndeavourStrings;

public class BooleanYesNoConverter implements AttributeConverter<Boolean, String> {
    
    
    @Override
    public String convertToDatabaseColumn(final Boolean x) {
      return (null==x ? "No" : x.booleanValue() ? "Yes" : "No");
    }
    
    @Override
    public Boolean convertToEntityAttribute(final String y) {
    	if (EndeavourStrings.isEmpty(y)) {
    		return false;
    	}
    	return y.toUpperCase().startsWith("Y");
    }
}
