// Stand-in for lotus.domino.View / org.garvovo.domino.View (HCL Domino is not rebuilt): a view whose entries are
// computed, each time they are asked for, from its design (Design): the documents its selection takes, one value
// list per column (item values or a formula), sorted by the sorted columns and grouped under category entries for
// the categorised ones (a multi-value categorised column files a document under each value). Key lookups match the
// sorted columns from the left: exact = equal ignoring case, not exact = starts with, ignoring case. A design marked
// unique keeps the first document of each set of sorted column values.
// FTSearch narrows the view to the documents in which every query word occurs (plain substring match) until clear().
package org.garvovo.domino.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewColumn;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

public class ViewImpl implements View {
	final DatabaseImpl db;
	final Design.ViewDesign design;
	private Set<String> ftFilter;
	private int resortColumn = -1;
	private boolean resortAscending;

	ViewImpl(DatabaseImpl db, Design.ViewDesign design) {
		this.db = db;
		this.design = design;
	}

	private static final class Row {
		Nsf.Note note;
		List<List<Object>> cols = new ArrayList<>();
		Object[] cats;
	}

	private List<Object> columnValues(Design.Col c, Nsf.Note n) {
		if (c.formula != null) return Formula.eval(c.formula, db.session, new DocumentImpl(db, n, false));
		List<Object> v = new DocumentImpl(db, n, false).values(c.name);
		return v == null ? new ArrayList<>() : v;
	}

	private boolean selects(Nsf.Note n) {
		if (ftFilter != null && !ftFilter.contains(n.unid)) return false;
		if (design.formula != null) return Formula.isTrue(Formula.eval(design.formula, db.session, new DocumentImpl(db, n, false)));
		if (design.forms == null) return true;
		Nsf.ItemData f = n.item("Form");
		return f != null && !f.values.isEmpty() && design.forms.contains(Formula.text(f.values.get(0)).toLowerCase(Locale.ROOT));
	}

	private static Object first(List<Object> v) {
		return v.isEmpty() ? "" : v.get(0);
	}

	private static int cmp(Object a, Object b) {
		boolean ea = a == null || "".equals(a), eb = b == null || "".equals(b);
		if (ea || eb) return ea == eb ? 0 : ea ? -1 : 1;
		Object x = a instanceof DateTimeImpl ? ((DateTimeImpl) a).toJavaDate() : a;
		Object y = b instanceof DateTimeImpl ? ((DateTimeImpl) b).toJavaDate() : b;
		if (x.getClass() != y.getClass() && !(x instanceof Number && y instanceof Number)) return x.getClass().getName().compareTo(y.getClass().getName());
		return Formula.compare(x, y);
	}

	/** Every entry of the view in order: category entries and document entries, each with its parent and children. */
	List<ViewEntryImpl> entries() {
		List<Design.Col> cols = design.columns;
		List<Integer> catIdx = new ArrayList<>();
		int lastTotal = -1;
		for (int i = 0; i < cols.size(); i++) {
			if (cols.get(i).categorized) catIdx.add(i);
			if (cols.get(i).total) lastTotal = i;
		}
		List<Row> rows = new ArrayList<>();
		for (Nsf.Note n : db.nsf.all()) {
			if (!selects(n)) continue;
			List<List<Object>> vals = new ArrayList<>();
			for (Design.Col c : cols) vals.add(columnValues(c, n));
			List<Object[]> combos = new ArrayList<>();
			combos.add(new Object[catIdx.size()]);
			for (int k = 0; k < catIdx.size(); k++) {
				List<Object> cv = vals.get(catIdx.get(k));
				if (cv.isEmpty()) cv = List.of("");
				List<Object[]> next = new ArrayList<>();
				for (Object[] c : combos) for (Object v : new LinkedHashSet<>(cv)) {
					Object[] c2 = c.clone();
					c2[k] = v;
					next.add(c2);
				}
				combos = next;
			}
			for (Object[] c : combos) {
				Row r = new Row();
				r.note = n;
				r.cols = vals;
				r.cats = c;
				rows.add(r);
			}
		}
		Comparator<Row> order = (a, b) -> 0;
		for (int k = 0; k < catIdx.size(); k++) {
			final int kk = k;
			final boolean desc = cols.get(catIdx.get(k)).descending;
			order = order.thenComparing((a, b) -> desc ? cmp(b.cats[kk], a.cats[kk]) : cmp(a.cats[kk], b.cats[kk]));
		}
		if (resortColumn >= 0) {
			final int c = resortColumn;
			final boolean asc = resortAscending;
			order = order.thenComparing((a, b) -> asc ? cmp(first(a.cols.get(c)), first(b.cols.get(c))) : cmp(first(b.cols.get(c)), first(a.cols.get(c))));
		}
		for (int i = 0; i < cols.size(); i++) {
			if (!cols.get(i).sorted || cols.get(i).categorized) continue;
			final int c = i;
			final boolean desc = cols.get(i).descending;
			order = order.thenComparing((a, b) -> desc ? cmp(first(b.cols.get(c)), first(a.cols.get(c))) : cmp(first(a.cols.get(c)), first(b.cols.get(c))));
		}
		rows.sort(order.thenComparing((a, b) -> Integer.compare(a.note.noteId, b.note.noteId)));
		if (design.unique) {
			Comparator<Row> key = (a, b) -> 0;
			for (int i = 0; i < cols.size(); i++) {
				final int c = i, k = catIdx.indexOf(i);
				if (cols.get(i).sorted) key = key.thenComparing((a, b) -> k >= 0 ? cmp(a.cats[k], b.cats[k]) : cmp(first(a.cols.get(c)), first(b.cols.get(c))));
			}
			Set<Row> seen = new TreeSet<>(key);
			rows.removeIf(r -> !seen.add(r));
		}

		List<ViewEntryImpl> flat = new ArrayList<>();
		List<ViewEntryImpl> top = new ArrayList<>();
		ViewEntryImpl[] open = new ViewEntryImpl[catIdx.size()];
		for (Row r : rows) {
			for (int k = 0; k < catIdx.size(); k++) {
				if (open[k] != null && cmp(open[k].categoryValue, r.cats[k]) == 0) continue;
				ViewEntryImpl c = new ViewEntryImpl(this, k == 0 ? null : open[k - 1], k);
				c.category = true;
				c.categoryValue = r.cats[k];
				// a category row holds its category and its totals only: its values end at the last of those columns
				List<Object> v = new ArrayList<>();
				for (int i = 0; i <= Math.max(catIdx.get(k), lastTotal); i++) v.add(i == catIdx.get(k) ? r.cats[k] : "");
				c.values = v;
				add(c, top, flat);
				open[k] = c;
				for (int j = k + 1; j < open.length; j++) open[j] = null;
			}
			ViewEntryImpl d = new ViewEntryImpl(this, open.length == 0 ? null : open[open.length - 1], catIdx.size());
			d.unid = r.note.unid;
			d.noteId = r.note.noteId;
			List<Object> v = new ArrayList<>();
			for (int i = 0; i < cols.size(); i++) {
				int k = catIdx.indexOf(i);
				List<Object> cv = r.cols.get(i);
				v.add(k >= 0 ? r.cats[k] : cv.isEmpty() ? "" : cv.size() == 1 ? cv.get(0) : new Vector<>(cv));
			}
			d.values = v;
			for (int i = 0; i < cols.size(); i++) {
				if (!cols.get(i).total || !(v.get(i) instanceof Number)) continue;
				for (ViewEntryImpl c : open) c.values.set(i, (c.values.get(i) instanceof Number t ? t.doubleValue() : 0) + ((Number) v.get(i)).doubleValue());
			}
			add(d, top, flat);
		}
		return flat;
	}

	private static void add(ViewEntryImpl e, List<ViewEntryImpl> top, List<ViewEntryImpl> flat) {
		List<ViewEntryImpl> siblings = e.parent == null ? top : e.parent.children;
		siblings.add(e);
		e.index = siblings.size();
		for (ViewEntryImpl p = e.parent; p != null; p = p.parent) p.descendants++;
		flat.add(e);
	}

	List<ViewEntryImpl> documentEntries() {
		List<ViewEntryImpl> r = new ArrayList<>();
		for (ViewEntryImpl e : entries()) if (!e.category) r.add(e);
		return r;
	}

	private static boolean matches(Object key, Object value, boolean exact) {
		if (value instanceof Collection) {
			for (Object v : (Collection<?>) value) if (matches(key, v, exact)) return true;
			return false;
		}
		if (key instanceof Number && value instanceof Number) return ((Number) key).doubleValue() == ((Number) value).doubleValue();
		Object k = key instanceof lotus.domino.DateTime ? ((DateTimeImpl) key).toJavaDate() : key;
		Object v = value instanceof DateTimeImpl ? ((DateTimeImpl) value).toJavaDate() : value;
		if (k instanceof Date && v instanceof Date) return k.equals(v);
		String ks = Formula.text(k), vs = Formula.text(v);
		return exact ? vs.equalsIgnoreCase(ks) : vs.toLowerCase(Locale.ROOT).startsWith(ks.toLowerCase(Locale.ROOT));
	}

	private List<ViewEntryImpl> byKey(Object key, boolean exact) {
		List<Object> keys = new ArrayList<>();
		if (key instanceof Collection) keys.addAll((Collection<?>) key);
		else keys.add(key);
		List<Integer> sorted = new ArrayList<>();
		for (int i = 0; i < design.columns.size(); i++) if (design.columns.get(i).sorted) sorted.add(i);
		if (keys.size() > sorted.size()) throw new IllegalArgumentException("View " + design.name + " has fewer sorted columns than the " + keys.size() + " keys given");
		List<ViewEntryImpl> r = new ArrayList<>();
		outer: for (ViewEntryImpl e : documentEntries()) {
			for (int i = 0; i < keys.size(); i++) if (!matches(keys.get(i), e.values.get(sorted.get(i)), exact)) continue outer;
			r.add(e);
		}
		return r;
	}

	private DocumentCollection docs(List<ViewEntryImpl> entries) {
		List<String> unids = new ArrayList<>();
		for (ViewEntryImpl e : entries) unids.add(e.unid);
		return new DocumentCollectionImpl(db, unids);
	}

	@Override
	public int FTSearch(String query) {
		ftFilter = null;
		Set<String> hits = new LinkedHashSet<>();
		for (Nsf.Note n : db.nsf.all()) if (Misc.ftMatches(n, query)) hits.add(n.unid);
		ftFilter = hits;
		return getAllDocuments().getCount();
	}

	@Override
	public void clear() {
		ftFilter = null;
	}

	@Override
	public ViewNavigator createViewNav() {
		return new ViewNavigatorImpl(entries());
	}

	@Override
	public ViewNavigator createViewNavFromCategory(String category) {
		List<ViewEntryImpl> r = new ArrayList<>();
		for (ViewEntryImpl e : entries()) {
			if (e.category && e.parent == null && Formula.text(e.categoryValue).equalsIgnoreCase(category)) {
				e.preorder(r);
				r.remove(0);
				break;
			}
		}
		return new ViewNavigatorImpl(r);
	}

	@Override
	public DocumentCollection getAllDocuments() {
		return docs(documentEntries());
	}

	@Override
	public DocumentCollection getAllDocumentsByKey(Object key) {
		return getAllDocumentsByKey(key, false);
	}

	@Override
	public DocumentCollection getAllDocumentsByKey(Object key, boolean exact) {
		return docs(byKey(key, exact));
	}

	@Override
	public ViewEntryCollection getAllEntries() {
		return new ViewEntryCollectionImpl(documentEntries());
	}

	@Override
	public ViewEntryCollection getAllEntriesByKey(Object key) {
		return getAllEntriesByKey(key, false);
	}

	@Override
	public ViewEntryCollection getAllEntriesByKey(Object key, boolean exact) {
		return new ViewEntryCollectionImpl(byKey(key, exact));
	}

	@Override
	public Vector<Object> getColumnValues(int column) {
		Vector<Object> r = new Vector<>();
		for (ViewEntryImpl e : documentEntries()) r.add(e.value(column));
		return r;
	}

	@Override
	public Vector<ViewColumn> getColumns() {
		Vector<ViewColumn> r = new Vector<>();
		for (int i = 0; i < design.columns.size(); i++) r.add(new ViewColumnImpl(design.columns.get(i), i));
		return r;
	}

	@Override
	public int getEntryCount() {
		return entries().size();
	}

	@Override
	public Document getFirstDocument() {
		List<ViewEntryImpl> d = documentEntries();
		return d.isEmpty() ? null : d.get(0).getDocument();
	}

	@Override
	public Document getNextDocument(lotus.domino.Document doc) {
		List<ViewEntryImpl> d = documentEntries();
		String unid = ((Document) doc).getUniversalID();
		for (int i = 0; i < d.size() - 1; i++) if (d.get(i).unid.equals(unid)) return d.get(i + 1).getDocument();
		return null;
	}

	@Override
	public Document getDocumentByKey(Object key) {
		return getFirstDocumentByKey(key, false);
	}

	@Override
	public Document getDocumentByKey(Object key, boolean exact) {
		return getFirstDocumentByKey(key, exact);
	}

	@Override
	public Document getFirstDocumentByKey(Object key) {
		return getFirstDocumentByKey(key, false);
	}

	@Override
	public Document getFirstDocumentByKey(Object key, boolean exact) {
		List<ViewEntryImpl> r = byKey(key, exact);
		return r.isEmpty() ? null : r.get(0).getDocument();
	}

	@Override
	public ViewEntry getFirstEntryByKey(Object key) {
		return getFirstEntryByKey(key, false);
	}

	@Override
	public ViewEntry getFirstEntryByKey(Object key, boolean exact) {
		List<ViewEntryImpl> r = byKey(key, exact);
		return r.isEmpty() ? null : r.get(0);
	}

	@Override
	public String getName() {
		return design.name;
	}

	@Override
	public Database getParent() {
		return db;
	}

	@Override
	public Database getAncestorDatabase() {
		return db;
	}

	@Override
	public String getUniversalID() {
		return design.unid(db.nsf);
	}

	/**
	 * Does nothing, because entries() rebuilds the whole view on every call. In lotus.domino,
	 * refresh brings the view index up to date with changes made since the view was opened.
	 */
	@Override
	public void refresh() {
	}

	@Override
	public void resortView(String column, boolean ascending) {
		resortColumn = -1;
		for (int i = 0; i < design.columns.size(); i++) if (design.columns.get(i).name.equalsIgnoreCase(column)) resortColumn = i;
		resortAscending = ascending;
	}

	/**
	 * Ignored here. In lotus.domino the flag decides whether the view is refreshed automatically
	 * while it is being navigated.
	 */
	@Override
	public void setAutoUpdate(boolean autoUpdate) {
	}

	/**
	 * Does nothing, unlike lotus.domino, where recycle frees the view's native object.
	 */
	@Override
	public void recycle() {
	}

	/**
	 * Ignores its argument, whereas in lotus.domino each object in the vector is recycled.
	 */
	@Override
	public void recycle(Vector objects) {
	}

	@Override
	public String toString() {
		return "View " + design.name + " in " + db.nsf.path;
	}
}
