/*
 * Container that holds repeated BackingDominoView annotations on one class; like them, it is kept
 * at runtime and inherited by subclasses.
 */
package net.pribeno.endeavour60.views.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)

@Target(ElementType.TYPE)
@Inherited
public @interface BackingDominoViews {
	BackingDominoView[] value();
}
