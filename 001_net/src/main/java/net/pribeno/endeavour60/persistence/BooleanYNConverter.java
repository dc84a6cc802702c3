package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

import net.pribeno.endeavour60.util.EndeavourStrings;

/**
 * Stores a boolean as "Y" or "N", the short form of {@link BooleanYesNoConverter}.
 */
public class BooleanYNConverter implements AttributeConverter<Boolean, String> {

    @Override
    public String convertToDatabaseColumn(final Boolean x) {
      // Null is stored as "N", the same as false.
      return (null==x ? "N" : x.booleanValue() ? "Y" : "N");
    }

    @Override
    public Boolean convertToEntityAttribute(final String y) {
    	// An empty or missing value reads as false; any value starting with Y (any case) as true.
    	if (EndeavourStrings.isEmpty(y)) {
    		return false;
    	}
    	// Case is ignored: "y", "yes" and "Yes" all read as true; any other non-empty text reads
    	// as false.
    	return y.toUpperCase().startsWith("Y");
    }
}
