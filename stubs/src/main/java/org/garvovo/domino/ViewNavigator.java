// Stand-in for org.garvovo.domino.ViewNavigator (HCL Domino is not rebuilt): a navigator over the entries of a view (or of one category); see impl.ViewNavigatorImpl.
package org.garvovo.domino;

public interface ViewNavigator extends lotus.domino.ViewNavigator, Base, Iterable<ViewEntry> {
	ViewEntry getChild();

	ViewEntry getChild(lotus.domino.ViewEntry entry);

	int getCount();

	ViewEntry getFirst();

	@Override
	ViewEntry getFirstDocument();

	ViewEntry getLast();

	ViewEntry getLastDocument();

	ViewEntry getNext();

	ViewEntry getNextCategory();

	@Override
	ViewEntry getNextDocument();

	ViewEntry getNextSibling();

	ViewEntry getNextSibling(lotus.domino.ViewEntry entry);

	ViewEntry getNth(int n);

	boolean gotoFirst();

	@Override
	void setCacheGuidance(int maxEntries);

	void setMaxLevel(int level);
}
