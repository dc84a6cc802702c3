package net.pribeno.endeavour60.services.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names of the categorized columns of the annotated service.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceCategorizedColNames {
	
	/**
	 * Must be given explicitly, as there is no default.
	 */
	public String[] value();
}
