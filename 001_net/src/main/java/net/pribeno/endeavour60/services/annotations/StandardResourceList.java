package net.pribeno.endeavour60.services.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates a resource method should obey the default rules
 * for retrieving lists of resources.
 * 
 * The annotated method needs to return a collection of resources
 * 
 * <code>
 * Collection<Resource>
 * </code>
 * 
 * The implementing class (where the annotation sits) also needs
 * to be annotated with {@link ParentView}.
 * 
 *
 */
@Target( ElementType.METHOD )
@Retention( RetentionPolicy.RUNTIME )
public @interface StandardResourceList {

}
