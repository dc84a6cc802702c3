package net.pribeno.endeavour60.forms.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation assigns a condition string to the field which is to be evaluated to determine if
 * the field should be required.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConditionallyRequired {

	/**
	 * The condition is held as a string and is read at runtime. Nothing here checks its syntax, so
	 * a malformed condition only shows up when it is evaluated.
	 */
	public String condition();
}
