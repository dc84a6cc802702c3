package net.pribeno.endeavour60.forms.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.pribeno.endeavour60.forms.CMSDocument;

/**
 * Annotation describing a parent document and the keys for linking to it.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ParentDocumentLink {
	/**
	 * The {@link CMSDocument} class of the parent document.
	 */
	Class<? extends CMSDocument> parent();

	/** The keys or link fields for connecting the documents that have this relationship */
	ParentChildKey[] keyList();
}
