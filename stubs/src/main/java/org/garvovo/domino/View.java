// Stand-in for org.garvovo.domino.View (HCL Domino is not rebuilt): a view whose design comes from a design data file; see impl.ViewImpl.
package org.garvovo.domino;

import java.util.Vector;

import org.garvovo.domino.types.DatabaseDescendant;

public interface View extends lotus.domino.View, Base, DatabaseDescendant {
	int FTSearch(String query);

	void clear();

	@Override
	ViewNavigator createViewNav();

	@Override
	ViewNavigator createViewNavFromCategory(String category);

	DocumentCollection getAllDocuments();

	DocumentCollection getAllDocumentsByKey(Object key);

	DocumentCollection getAllDocumentsByKey(Object key, boolean exact);

	ViewEntryCollection getAllEntries();

	ViewEntryCollection getAllEntriesByKey(Object key);

	ViewEntryCollection getAllEntriesByKey(Object key, boolean exact);

	Vector<Object> getColumnValues(int column);

	@Override
	Vector<ViewColumn> getColumns();

	int getEntryCount();

	@Override
	Document getFirstDocument();

	Document getDocumentByKey(Object key);

	Document getDocumentByKey(Object key, boolean exact);

	Document getFirstDocumentByKey(Object key);

	Document getFirstDocumentByKey(Object key, boolean exact);

	ViewEntry getFirstEntryByKey(Object key);

	ViewEntry getFirstEntryByKey(Object key, boolean exact);

	String getName();

	@Override
	Document getNextDocument(lotus.domino.Document doc);

	@Override
	Database getParent();

	String getUniversalID();

	void refresh();

	void resortView(String column, boolean ascending);

	@Override
	void setAutoUpdate(boolean autoUpdate);
}
