// Stand-in for lotus.domino.ViewEntry (HCL Domino is not rebuilt): an entry of a view (see org.garvovo.domino.impl.ViewEntryImpl).
package lotus.domino;

import java.util.Vector;

public interface ViewEntry extends Base {
	int getColumnIndentLevel() throws NotesException;

	Vector getColumnValues() throws NotesException;

	Document getDocument() throws NotesException;

	String getPosition(char separator) throws NotesException;

	String getUniversalID() throws NotesException;

	boolean isCategory() throws NotesException;

	boolean isDocument() throws NotesException;
}
