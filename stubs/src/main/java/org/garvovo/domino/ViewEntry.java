// Stand-in for org.garvovo.domino.ViewEntry (HCL Domino is not rebuilt): an entry of a view (document or category); see impl.ViewEntryImpl.
package org.garvovo.domino;

import java.util.Map;
import java.util.Vector;

import org.garvovo.domino.types.DatabaseDescendant;
import org.garvovo.domino.types.FactorySchema;

public interface ViewEntry extends lotus.domino.ViewEntry, Base, DatabaseDescendant {
	FactorySchema<ViewEntry> SCHEMA = new FactorySchema<>(ViewEntry.class);

	Session getAncestorSession();

	Object getColumnValue(String columnName);

	<T> T getColumnValue(String columnName, Class<T> type);

	@Override
	Vector<Object> getColumnValues();

	Map<String, Object> getColumnValuesMap();

	int getDescendantCount();

	int getChildCount();

	@Override
	Document getDocument();

	int getIndentLevel();

	String getNoteID();

	@Override
	String getUniversalID();

	@Override
	boolean isCategory();

	@Override
	boolean isDocument();

	void setPreferJavaDates(boolean prefer);
}
