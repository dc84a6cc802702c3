// Stand-in for lotus.domino.View (HCL Domino is not rebuilt): a view (see org.garvovo.domino.impl.ViewImpl).
package lotus.domino;

import java.util.Vector;

public interface View extends Base {
	ViewNavigator createViewNav() throws NotesException;

	ViewNavigator createViewNavFromCategory(String category) throws NotesException;

	Vector getColumns() throws NotesException;

	Document getFirstDocument() throws NotesException;

	Document getNextDocument(Document doc) throws NotesException;

	Database getParent() throws NotesException;

	void setAutoUpdate(boolean autoUpdate) throws NotesException;
}
