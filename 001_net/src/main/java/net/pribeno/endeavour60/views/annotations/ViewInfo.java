/*
 * Runtime annotation for types, fields and methods that links them to a BaseView subclass. It also
 * carries an optional classifier string that defaults to empty.
 */
package net.pribeno.endeavour60.views.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.pribeno.endeavour60.views.BaseView;

import org.eclipse.jdt.annotation.NonNull;

@Documented
@Retention(RetentionPolicy.RUNTIME)

@Target(value={ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})

public @interface ViewInfo {
	public @NonNull Class<? extends BaseView> viewClass();
	public @NonNull String classifier() default "";
}
