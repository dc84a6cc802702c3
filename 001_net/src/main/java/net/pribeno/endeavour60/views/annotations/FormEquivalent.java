/*
 * Annotation for methods that carries a single string value and is kept at runtime so it can be
 * read by reflection.
 */
package net.pribeno.endeavour60.views.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)

@Target({ElementType.METHOD})

public @interface FormEquivalent {
	String value();
}
