// Stand-in for org.garvovo.domino.ViewEntryCollection (HCL Domino is not rebuilt): the document entries of a view or
// of a key lookup, in view order, with a current position.
package org.garvovo.domino.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.garvovo.domino.Document;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;

public class ViewEntryCollectionImpl implements ViewEntryCollection {
	private final List<ViewEntry> entries;
	private int cur = -1;

	ViewEntryCollectionImpl(List<ViewEntryImpl> entries) {
		this.entries = new ArrayList<>(entries);
	}

	private ViewEntry at(int i) {
		cur = i;
		return i >= 0 && i < entries.size() ? entries.get(i) : null;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public ViewEntry getFirstEntry() {
		return at(0);
	}

	@Override
	public ViewEntry getLastEntry() {
		return at(entries.size() - 1);
	}

	@Override
	public ViewEntry getNextEntry() {
		return at(cur + 1);
	}

	/**
	 * Loads, changes and saves each document through Document.save; Domino stamps all documents in
	 * one call, with no save per document.
	 */
	@Override
	public void stampAll(String itemName, Object value) {
		for (ViewEntry e : entries) {
			Document d = e.getDocument();
			d.replaceItemValue(itemName, value);
			d.save();
		}
	}

	@Override
	public Iterator<ViewEntry> iterator() {
		return new ArrayList<>(entries).iterator();
	}

	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}
}
