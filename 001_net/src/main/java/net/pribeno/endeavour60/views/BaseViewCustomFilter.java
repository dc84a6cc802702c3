/*
 * Serializable single-method check that reports whether a view entry is filtered.
 */
package net.pribeno.endeavour60.views;

import java.io.Serializable;

@FunctionalInterface
public interface BaseViewCustomFilter extends Serializable {
	boolean isFiltered(DataViewEntry entry);
}
