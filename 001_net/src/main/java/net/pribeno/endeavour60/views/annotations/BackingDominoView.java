/*
 * Annotation naming a database key and view that back a view class. It is kept at runtime,
 * inherited by subclasses and repeatable, with repeats gathered into BackingDominoViews.
 */
package net.pribeno.endeavour60.views.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.pribeno.endeavour60.DbKey;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})

@Repeatable(BackingDominoViews.class)

@Inherited
public @interface BackingDominoView {
	public DbKey dbKey();
	
	public String viewName();
	
	// Off unless set; ScheduleImpactItems and the contract view of ContractsAndPayments turn it
	// on.
	public boolean subcategories() default false;
}
