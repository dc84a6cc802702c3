package net.pribeno.endeavour60.forms.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * maxCount defaults to zero, so reading code has to decide whether zero means no limit or allows
 * none. The annotation itself enforces neither meaning.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Limits {
	/**
	 * The maximum count; zero by default.
	 */
	int maxCount() default 0;

	/**
	 * Whether the start value is blank; false by default.
	 */
	boolean startIsBlank() default false;
}
