// Stand-in for lotus.domino.ViewNavigator (HCL Domino is not rebuilt): a navigator over view entries (see org.garvovo.domino.impl.ViewNavigatorImpl).
package lotus.domino;

public interface ViewNavigator extends Base {
	ViewEntry getFirstDocument() throws NotesException;

	ViewEntry getNextDocument() throws NotesException;

	void setCacheGuidance(int maxEntries) throws NotesException;
}
