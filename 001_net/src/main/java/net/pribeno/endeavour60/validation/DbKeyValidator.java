/*
 * Validates a database key string: an empty value fails, unlike in the document ID validators, and
 * any other value passes only when DbKey.valueForKeyNullable finds a matching key.
 */
package net.pribeno.endeavour60.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDBKey;

public class DbKeyValidator implements ConstraintValidator<ValidDBKey, String> {

	public DbKeyValidator() {
	}

	@Override
	public boolean isValid(String value, ConstraintValidatorContext context) {
		if (EndeavourStrings.isEmpty(value)) {
			return false;
		}

		// Make sure key value can be found
		return (DbKey.valueForKeyNullable(value) != null);
	}

}
