/*
 * Runtime-visible annotation for types, carrying a boolean flag that defaults to true when the
 * annotation is written without a value.
 */
package net.pribeno.endeavour60.services.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceArbitraryCategory {
	
	public boolean value() default true;

}
