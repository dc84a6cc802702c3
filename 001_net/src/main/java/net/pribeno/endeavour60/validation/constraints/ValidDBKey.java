/*
 * Bean Validation constraint marking a parameter, field or type use as a database key;
 * DbKeyValidator performs the runtime check.
 */
package net.pribeno.endeavour60.validation.constraints;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.pribeno.endeavour60.validation.DbKeyValidator;

@Target({ ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE_USE })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = { DbKeyValidator.class })
@Documented
@Inherited
public @interface ValidDBKey {

	// Reported when DbKeyValidator rejects the value. The groups and payload members below are
	// required of every Bean Validation constraint.
	String message() default "Value must be a known database key";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
