package net.pribeno.endeavour60.services.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Selects the kind of constructor the annotated service uses by default.
 *
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceDefaultConstructor {
	
	/**
	 * Required; there is no fallback kind.
	 */
	public ServiceConstructorType value();

	public enum ServiceConstructorType {
		Empty, Category;
	}
}
