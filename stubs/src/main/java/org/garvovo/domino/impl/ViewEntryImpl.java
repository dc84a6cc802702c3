// Stand-in for lotus.domino.ViewEntry / org.garvovo.domino.ViewEntry (HCL Domino is not rebuilt): one entry of a view,
// a category (its values end at its category column or its last total column, which hold the category value and the
// sums of its documents; the columns between are empty) or a document (one value per column:
// the value, or a Vector when there are several).
package org.garvovo.domino.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.utils.TypeUtils;

public class ViewEntryImpl implements ViewEntry {
	final ViewImpl view;
	final ViewEntryImpl parent;
	final int level;
	final List<ViewEntryImpl> children = new ArrayList<>();
	boolean category;
	Object categoryValue;
	String unid = "";
	int noteId, index, descendants;
	List<Object> values;
	private boolean preferJavaDates;

	ViewEntryImpl(ViewImpl view, ViewEntryImpl parent, int level) {
		this.view = view;
		this.parent = parent;
		this.level = level;
	}

	void preorder(List<ViewEntryImpl> out) {
		out.add(this);
		for (ViewEntryImpl c : children) c.preorder(out);
	}

	Object value(int i) {
		Object v = values.get(i);
		if (v instanceof Vector) {
			Vector<Object> r = new Vector<>();
			for (Object o : (Vector<?>) v) r.add(out(o));
			return r;
		}
		return out(v);
	}

	private Object out(Object v) {
		if (v instanceof DateTimeImpl) return preferJavaDates ? ((DateTimeImpl) v).toJavaDate() : ((DateTimeImpl) v).copy();
		// a column formula's date (@Created, @Today, ...) is a date-time in a view entry too
		if (v instanceof Date && !preferJavaDates) return new DateTimeImpl((Date) v);
		return v;
	}

	private int column(String name) {
		List<Design.Col> cols = view.design.columns;
		for (int i = 0; i < cols.size(); i++) if (cols.get(i).name.equalsIgnoreCase(name)) return i;
		for (int i = 0; i < cols.size(); i++) if (cols.get(i).title.equalsIgnoreCase(name)) return i;
		return -1;
	}

	@Override
	public Session getAncestorSession() {
		return view.db.session;
	}

	@Override
	public Database getAncestorDatabase() {
		return view.db;
	}

	@Override
	public Object getColumnValue(String columnName) {
		int i = column(columnName);
		return i < 0 || i >= values.size() ? null : value(i);
	}

	@Override
	public <T> T getColumnValue(String columnName, Class<T> type) {
		Object v = getColumnValue(columnName);
		return v instanceof List ? TypeUtils.collectionToClass((List<?>) v, type, view.db.session) : TypeUtils.objectToClass(v, type, view.db.session);
	}

	@Override
	public Vector<Object> getColumnValues() {
		Vector<Object> r = new Vector<>();
		for (int i = 0; i < values.size(); i++) r.add(value(i));
		return r;
	}

	@Override
	public Map<String, Object> getColumnValuesMap() {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < values.size(); i++) r.put(view.design.columns.get(i).name, value(i));
		return r;
	}

	@Override
	public int getColumnIndentLevel() {
		return 0;
	}

	@Override
	public int getIndentLevel() {
		return level;
	}

	@Override
	public int getDescendantCount() {
		return descendants;
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public Document getDocument() {
		return category ? null : view.db.getDocumentByUNID(unid);
	}

	@Override
	public String getNoteID() {
		return category ? "" : Integer.toHexString(noteId).toUpperCase(Locale.ROOT);
	}

	@Override
	public String getPosition(char separator) {
		return parent == null ? String.valueOf(index) : parent.getPosition(separator) + separator + index;
	}

	@Override
	public String getUniversalID() {
		return unid;
	}

	@Override
	public boolean isCategory() {
		return category;
	}

	@Override
	public boolean isDocument() {
		return !category;
	}

	@Override
	public void setPreferJavaDates(boolean prefer) {
		preferJavaDates = prefer;
	}

	/**
	 * Does nothing here, unlike lotus.domino, where recycle frees the entry's native object and
	 * any later call on the entry fails.
	 */
	@Override
	public void recycle() {
	}

	/**
	 * Ignores its argument, whereas in lotus.domino this recycles every object in the given
	 * vector.
	 */
	@Override
	public void recycle(Vector objects) {
	}

	@Override
	public String toString() {
		return (category ? "Category " + categoryValue : "Entry " + unid) + " at " + getPosition('.');
	}
}
