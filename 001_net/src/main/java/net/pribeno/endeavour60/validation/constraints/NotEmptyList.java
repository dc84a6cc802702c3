package net.pribeno.endeavour60.validation.constraints;

import jakarta.validation.Constraint;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

@Target({ ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE_USE })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = { NotEmptyList.Validator.class })
@Documented
@Inherited
public @interface NotEmptyList {

	// This message is shown when every element is null or empty, not only when the list itself is
	// empty.
	String message() default "List must contain at least one non-empty value";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	/**
	 * A Domino item never holds an empty list: a blank item reads as one empty string. So the
	 * list must hold at least one value that is not empty.
	 */
	class Validator implements ConstraintValidator<NotEmptyList, List<?>> {
		@Override
		public boolean isValid(final List<?> value, final ConstraintValidatorContext context) {
			// Null elements and elements whose text is empty are skipped, and one non-empty value
			// is enough. For example, ["", null] fails and ["", "A"] passes. A null or empty list
			// fails.
			return value != null && value.stream().anyMatch(v -> v != null && !v.toString().isEmpty());
		}
	}
}
