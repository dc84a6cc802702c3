/*
 * Bean Validation constraint for comma-separated document ID lists on parameters, fields and type
 * uses. Runtime retention lets the validation engine find it on running code.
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

import net.pribeno.endeavour60.validation.DocIDListListValidator;
import net.pribeno.endeavour60.validation.DocIDListValidator;

@Target({ ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE_USE })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = { DocIDListValidator.class, DocIDListListValidator.class })
@Documented
@Inherited
public @interface ValidDocIDList {

	// Default error text, used when the annotation supplies no message.
	String message() default "Value must be a comma delimited list of 32-character hexadecimal strings";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
