/*
 * Three manual kinds, with no fields or behaviour beyond the constants themselves.
 */
package net.pribeno.endeavour60.lsroutines.contracts;

public enum ManualType {
	Project,
	Insurance,
	Bond
}
