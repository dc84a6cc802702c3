/*
 * Validates a comma-separated document ID list: an empty value passes, otherwise every piece must
 * pass EndeavourStrings.isUnid, and the first piece that fails rejects the whole value.
 */
package net.pribeno.endeavour60.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

public class DocIDListValidator implements ConstraintValidator<ValidDocIDList, String> {

	@Override
	public boolean isValid(final String value, final ConstraintValidatorContext context) {
		if (EndeavourStrings.isEmpty(value)) {
			return true;
		}

		for (String docId : EndeavourStrings.split(value, ',')) {
			if (!EndeavourStrings.isUnid(docId)) {
				return false;
			}
		}

		return true;
	}

}
