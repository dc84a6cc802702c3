// Stand-in for lotus.domino.ViewNavigator / org.garvovo.domino.ViewNavigator (HCL Domino is not rebuilt): moves over
// the entries of a view (or of one category) in view order, with a current entry; setMaxLevel hides deeper entries.
// getNth(n) gives the n-th top-level entry (1-based); for n < 1 it gives null and the next getNext gives the first.
package org.garvovo.domino.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

public class ViewNavigatorImpl implements ViewNavigator {
	private final List<ViewEntryImpl> all;
	private int maxLevel = Integer.MAX_VALUE;
	private int minLevel;
	private ViewEntryImpl cur;
	private boolean beforeFirst;

	ViewNavigatorImpl(List<ViewEntryImpl> entries) {
		this.all = entries;
		this.minLevel = entries.isEmpty() ? 0 : entries.get(0).level;
		List<ViewEntryImpl> v = visible();
		cur = v.isEmpty() ? null : v.get(0);
	}

	private List<ViewEntryImpl> visible() {
		List<ViewEntryImpl> r = new ArrayList<>();
		for (ViewEntryImpl e : all) if (e.level - minLevel <= maxLevel) r.add(e);
		return r;
	}

	private ViewEntryImpl go(ViewEntryImpl e) {
		if (e != null) {
			cur = e;
			beforeFirst = false;
		}
		return e;
	}

	private ViewEntryImpl find(lotus.domino.ViewEntry entry) {
		for (ViewEntryImpl e : visible()) if (e == entry) return e;
		String pos = ((ViewEntryImpl) entry).getPosition('.');
		for (ViewEntryImpl e : visible()) if (e.getPosition('.').equals(pos)) return e;
		return null;
	}

	private ViewEntryImpl after(ViewEntryImpl from, boolean documents, boolean categories) {
		List<ViewEntryImpl> v = visible();
		int i = beforeFirst || from == null ? -1 : v.indexOf(from);
		for (int j = i + 1; j < v.size(); j++) {
			ViewEntryImpl e = v.get(j);
			if ((documents && !e.category) || (categories && e.category)) return go(e);
		}
		return null;
	}

	private ViewEntryImpl sibling(ViewEntryImpl e) {
		if (e == null) return null;
		List<ViewEntryImpl> v = visible();
		for (int j = v.indexOf(e) + 1; j < v.size(); j++) {
			if (v.get(j).parent == e.parent && v.get(j).level == e.level) return go(v.get(j));
			if (v.get(j).level < e.level) return null;
		}
		return null;
	}

	@Override
	public ViewEntry getChild() {
		return cur == null ? null : getChild(cur);
	}

	@Override
	public ViewEntry getChild(lotus.domino.ViewEntry entry) {
		ViewEntryImpl e = find(entry);
		return e == null || e.children.isEmpty() || e.level - minLevel + 1 > maxLevel ? null : go(e.children.get(0));
	}

	@Override
	public int getCount() {
		return visible().size();
	}

	@Override
	public ViewEntry getFirst() {
		List<ViewEntryImpl> v = visible();
		return v.isEmpty() ? null : go(v.get(0));
	}

	@Override
	public ViewEntry getFirstDocument() {
		beforeFirst = true;
		return after(null, true, false);
	}

	@Override
	public ViewEntry getLast() {
		List<ViewEntryImpl> v = visible();
		return v.isEmpty() ? null : go(v.get(v.size() - 1));
	}

	@Override
	public ViewEntry getLastDocument() {
		List<ViewEntryImpl> v = visible();
		for (int i = v.size() - 1; i >= 0; i--) if (!v.get(i).category) return go(v.get(i));
		return null;
	}

	@Override
	public ViewEntry getNext() {
		return after(cur, true, true);
	}

	@Override
	public ViewEntry getNextCategory() {
		return after(cur, false, true);
	}

	@Override
	public ViewEntry getNextDocument() {
		return after(cur, true, false);
	}

	@Override
	public ViewEntry getNextSibling() {
		return sibling(cur);
	}

	@Override
	public ViewEntry getNextSibling(lotus.domino.ViewEntry entry) {
		return sibling(find(entry));
	}

	@Override
	public ViewEntry getNth(int n) {
		List<ViewEntryImpl> top = new ArrayList<>();
		for (ViewEntryImpl e : visible()) if (e.level == minLevel) top.add(e);
		if (n < 1 || n > top.size()) {
			beforeFirst = true;
			return null;
		}
		return go(top.get(n - 1));
	}

	@Override
	public boolean gotoFirst() {
		return getFirst() != null;
	}

	/**
	 * Ignored, since this navigator gets its whole entry list when it is made. In lotus.domino the
	 * value tells the navigator how many entries to cache.
	 */
	@Override
	public void setCacheGuidance(int maxEntries) {
	}

	@Override
	public void setMaxLevel(int level) {
		maxLevel = level;
	}

	@Override
	public Iterator<ViewEntry> iterator() {
		return new ArrayList<ViewEntry>(visible()).iterator();
	}

	/**
	 * Does nothing, unlike lotus.domino, which frees the navigator's native object here.
	 */
	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}
}
