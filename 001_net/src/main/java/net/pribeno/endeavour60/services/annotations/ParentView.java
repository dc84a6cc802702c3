package net.pribeno.endeavour60.services.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Indicates the name of the NotesView containing the items.
 * 
 *
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface ParentView {
	/**
	 * This member is required and has no default, so every use must name the view. Classes with
	 * StandardResourceList methods must carry this annotation.
	 */
	@NonNull String name();
	
}
