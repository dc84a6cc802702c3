package net.pribeno.endeavour60.tasks.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.references.ReferenceKeys;

/**
 * Annotation to define a scheduling for tasks
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Schedule {
	/**
	 * Reference holding the schedule specification
	 */
	ReferenceKeys reference();
	
	/**
	 * Default time
	 */
	int defaultTime();
	
	/**
	 * Default time unit
	 */
	TimeUnit defaultTimeUnit();
	
	/**
	 * Whether the schedule is enabled or not
	 */
	boolean enabled() default true;
}
