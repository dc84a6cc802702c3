// Stand-in for org.garvovo.domino.DocumentCollection (HCL Domino is not rebuilt): a collection of documents (also a java.util.Collection); see impl.DocumentCollectionImpl.
package org.garvovo.domino;

import java.util.Collection;

public interface DocumentCollection extends lotus.domino.DocumentCollection, Base, Collection<Document> {
	void addDocument(lotus.domino.Document doc);

	int getCount();

	Document getFirstDocument();

	Document getNextDocument(lotus.domino.Document doc);

	void removeAll(boolean force);

	void stampAll(String itemName, Object value);
}
