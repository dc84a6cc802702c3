package net.pribeno.endeavour60.forms.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.ViewInfo;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Only formName has no default and must always be given. An empty dbKey array combined with the
 * FIXED default leaves no database listed for a fixed form. relatedDocumentDatabases and
 * relatedDocumentFields are separate arrays, and nothing here ties their lengths together.
 * editable and removable both default to true, so a form has to opt out of editing or removal
 * explicitly.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@NonNullByDefault
public @interface FormInfo {
	/**
	 * The array of form names for this form.
	 * 
	 * @return the form names
	 */
	String[] formName();

	/**
	 * An array of CMS database keys on which this item is located.
	 * 
	 * @return the database key
	 */
	DbKey[] dbKey() default {};
	
	/**
	 * An enum describing the scope of this document.
	 * 
	 * @return the enum for the scope of this document
	 */
	DbKeyType dbKeyType() default DbKeyType.FIXED;
	
	/**
	 * Array of database keys.
	 * @return the database keys associated with this document
	 */
	DbKey[] relatedDocumentDatabases() default {};
	
	/**
	 * The list of fields to be used when looking up a related document based upon
	 * this document.
	 * @return the array of field names
	 */
	String[] relatedDocumentFields() default {};

	/**
	 * The view in which new documents of this form type should be added.
	 * @return the view to which new documents of this form type should be added.
	 */
	ViewInfo[] view() default {};
	
	/**
	 * A secondary form is one which provides additional information about another
	 * form.
	 * @return true if this is a secondary form
	 */
	boolean secondaryForm() default false;
	
	/** A field indicating if this object should be allowed to be edited.
	 * @return true if this object could be editable if other factors allow.
	*/
	boolean editable() default true;

	/**
	 * A field indicating if this object is of the type which should allow removal
	 * from the database.
	 * @return true if this object could be considered removable.
	 */
	boolean removable() default true;
}
