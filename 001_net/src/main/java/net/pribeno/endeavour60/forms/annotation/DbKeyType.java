package net.pribeno.endeavour60.forms.annotation;

/**
 * An enumeration that describes which databases may be used for creating a document of the form in
 * question.
 */
public enum DbKeyType {
	/**
	 * The database in which the document is created is fixed.
	 */
	FIXED,
	/**
	 * Any database is acceptable.
	 */
	ANY,
	/**
	 * Only the databases listed in the {@code dbKey} element may be used.
	 */
	MULTIPLE;
}
