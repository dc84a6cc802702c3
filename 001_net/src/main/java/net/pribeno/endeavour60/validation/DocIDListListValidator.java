package net.pribeno.endeavour60.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;

import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

/**
 * {@link ValidDocIDList} on a list parameter: each element is checked as a comma-delimited list of
 * UNIDs by {@link DocIDListValidator}. An empty or missing list passes, as an empty text does.
 */
public class DocIDListListValidator implements ConstraintValidator<ValidDocIDList, List<String>> {

	private final DocIDListValidator validator = new DocIDListValidator();

	@Override
	public boolean isValid(final List<String> value, final ConstraintValidatorContext context) {
		// A null list passes. An empty list also passes, because allMatch is true on an empty
		// stream. One validator instance checks every element, with the caller's context.
		return value == null || value.stream().allMatch(docIds -> this.validator.isValid(docIds, context));
	}

}
