/*
 * Contract for one view row, readable as a string-keyed map and tied to a document by UNID,
 * database path and key. Implementations must also keep the category, indent and row-position
 * state listed under the subclass contract.
 */
package net.pribeno.endeavour60.views;

import java.util.Collection;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.model.SimpleMap;
import net.pribeno.endeavour60.services.annotations.ParentView;

import org.eclipse.jdt.annotation.NonNull;

/**
 * A single row of a {@code DataView}.
 * 
 */

public interface DataViewEntry extends SimpleMap<String, Object> {

	@NonNull String getUnid();

	@NonNull String getDbPath();
	
	void setDocument(@NonNull String unid, DbKey dbKey, @NonNull String dbPath);
	
	Collection<String> getPropertyNames();
	
	void setColumnValue(final String key, final Object value);
	
	/**
	 * Reads the view name from the class's ParentView annotation and throws IllegalStateException
	 * when the annotation is absent or cannot be read.
	 */
	static @NonNull String getViewName(Class<? extends DataViewEntry> clazz) {
		ParentView parentView;
		try {
			parentView = clazz.getAnnotation(ParentView.class);
		} catch (Exception e) {
			parentView = null;
		}
		if (parentView == null) {
			throw new IllegalStateException("Annotation ParentView not found for " + clazz.getName());
		}
		return parentView.name();
	}
	
	@Override
	default void setValue(String key, Object value) {}
	
	default @NonNull DbKey getDbKey() {
		// Resolves the key from getDbPath and throws when no key matches; AbstractDataViewEntry
		// replaces this with its stored key.
		return DbKey.valueForPath(getDbPath()).orElseThrow(() -> new IllegalStateException("Unable to find DbKey for path: " + getDbPath()));
	}
	
	// *******************************************************************************
	// * Subclass contract
	// *******************************************************************************

	boolean isCategory();

	void setCategory(final boolean category);

	int getColumnIndentLevel();

	void setColumnIndentLevel(final int columnIndentLevel);

	String getRowPosition();

	void setRowPosition(final String rowPosition);
}
