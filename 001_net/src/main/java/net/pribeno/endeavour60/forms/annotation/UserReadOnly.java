package net.pribeno.endeavour60.forms.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Annotation for a field which is used to store a User ID and which should
be set to Read Only.
*/
@Retention (RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UserReadOnly {

}
