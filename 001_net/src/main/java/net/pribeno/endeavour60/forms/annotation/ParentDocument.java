package net.pribeno.endeavour60.forms.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to mark the possible parent and child linking keys for parent documents.
 * 
 * @see ParentDocumentLink
 * @see ParentChildKey
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParentDocument {
	/** The array of possible parent document links */
	ParentDocumentLink[] parentList();
}
