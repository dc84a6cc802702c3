// Stand-in for lotus.domino.Document (HCL Domino is not rebuilt): a document (see org.garvovo.domino.impl.DocumentImpl).
package lotus.domino;

public interface Document extends Base {
	boolean closeMIMEEntities() throws NotesException;

	boolean closeMIMEEntities(boolean save, String itemName) throws NotesException;

	MIMEEntity createMIMEEntity(String itemName) throws NotesException;

	Item getFirstItem(String name) throws NotesException;

	MIMEEntity getMIMEEntity(String itemName) throws NotesException;

	Database getParentDatabase() throws NotesException;

	boolean hasItem(String name) throws NotesException;

	void removeItem(String name) throws NotesException;

	Item replaceItemValue(String name, Object value) throws NotesException;

	boolean save() throws NotesException;
}
