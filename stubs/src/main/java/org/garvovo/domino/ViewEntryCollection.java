// Stand-in for org.garvovo.domino.ViewEntryCollection (HCL Domino is not rebuilt): the document entries of a view or of a key lookup.
package org.garvovo.domino;

public interface ViewEntryCollection extends Base, Iterable<ViewEntry> {
	int getCount();

	ViewEntry getFirstEntry();

	ViewEntry getLastEntry();

	ViewEntry getNextEntry();

	void stampAll(String itemName, Object value);
}
