/*
 * Validates phone numbers by handing the whole value, empty or not, to PhoneNumbers.get().isValid;
 * no empty value is let through early here.
 */
package net.pribeno.endeavour60.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import net.pribeno.endeavour60.PhoneNumbers;
import net.pribeno.endeavour60.validation.constraints.ValidPhoneNumber;

public class PhoneNumberValidator implements ConstraintValidator<ValidPhoneNumber, String> {

	@Override
	public boolean isValid(final String value, final ConstraintValidatorContext context) {

		return PhoneNumbers.get().isValid(value);
	}

}
