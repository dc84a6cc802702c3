package net.pribeno.endeavour60.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation marking a field that holds names<br>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Names {
    /**
     * @return whether the field is forced to be canonical
     */
    boolean canonical ();
}
