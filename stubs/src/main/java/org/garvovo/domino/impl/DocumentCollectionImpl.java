// Stand-in for lotus.domino.DocumentCollection / org.garvovo.domino.DocumentCollection (HCL Domino is not rebuilt):
// an ordered set of documents (by UNID) of one database, also a java.util.Collection.
package org.garvovo.domino.impl;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;

public class DocumentCollectionImpl extends AbstractCollection<Document> implements DocumentCollection {
	private final DatabaseImpl db;
	private final Set<String> unids = new LinkedHashSet<>();

	DocumentCollectionImpl(DatabaseImpl db, Collection<String> unids) {
		this.db = db;
		this.unids.addAll(unids);
	}

	private List<Document> docs() {
		List<Document> r = new ArrayList<>();
		for (String u : unids) {
			Document d = db.getDocumentByUNID(u);
			if (d != null) r.add(d);
		}
		return r;
	}

	@Override
	public Iterator<Document> iterator() {
		return docs().iterator();
	}

	@Override
	public int size() {
		return docs().size();
	}

	@Override
	public boolean contains(Object o) {
		return o instanceof Document && unids.contains(((Document) o).getUniversalID());
	}

	@Override
	public void addDocument(lotus.domino.Document doc) {
		unids.add(((Document) doc).getUniversalID());
	}

	@Override
	public boolean add(Document doc) {
		return unids.add(doc.getUniversalID());
	}

	@Override
	public int getCount() {
		return size();
	}

	@Override
	public Document getFirstDocument() {
		List<Document> d = docs();
		return d.isEmpty() ? null : d.get(0);
	}

	@Override
	public Document getNextDocument(lotus.domino.Document doc) {
		List<Document> d = docs();
		int i = d.indexOf(doc);
		return i >= 0 && i + 1 < d.size() ? d.get(i + 1) : null;
	}

	@Override
	public void removeAll(boolean force) {
		for (Document d : docs()) d.remove(force);
		unids.clear();
	}

	@Override
	public void stampAll(String itemName, Object value) {
		for (Document d : docs()) {
			d.replaceItemValue(itemName, value);
			d.save();
		}
	}

	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}
}
