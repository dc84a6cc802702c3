/*
 * Runs phone numbers through PhoneNumbers.formatLenient when saving and again when loading, so the
 * same formatting step applies in both directions.
 */
package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

import net.pribeno.endeavour60.PhoneNumbers;

public class PhoneNumberConverter implements AttributeConverter<String, String> {

	@Override
	public String convertToDatabaseColumn(final String attribute) {
		return PhoneNumbers.get( ).formatLenient(attribute);
	}

	@Override
	public String convertToEntityAttribute(final String dbData) {
		return PhoneNumbers.get( ).formatLenient(dbData);
	}

}
