package net.pribeno.endeavour60.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Reference database annotation to provide key values for data retrieval
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReferenceKeys {
    /**
     * Key values read at runtime for data retrieval; the annotation may only be placed on types.
     */
    String[] value ();
}
