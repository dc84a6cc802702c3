/*
 * Naming strategy that keeps every Java property name unchanged as its JSON key.
 */
package net.pribeno.endeavour60.util.json;

import jakarta.json.bind.config.PropertyNamingStrategy;

public enum EndeavourFieldNamingStrategy implements PropertyNamingStrategy {
	INSTANCE;

	@Override
	public String translateName(String propertyName) {
		return propertyName;
	}

}
