/*
 * Validates a single document ID: an empty value passes, as it does for lists, and anything else
 * must pass EndeavourStrings.isUnid.
 */
package net.pribeno.endeavour60.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

public class DocIDValidator implements ConstraintValidator<ValidDocID, String> {

	@Override
	public boolean isValid(final String value, final ConstraintValidatorContext context) {
		// empty is valid
		if (EndeavourStrings.isEmpty(value)) {
			return true;
		}

		return EndeavourStrings.isUnid(value);
	}

}
