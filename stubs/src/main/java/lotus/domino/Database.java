// Stand-in for lotus.domino.Database (HCL Domino is not rebuilt): a database (see org.garvovo.domino.impl.DatabaseImpl).
package lotus.domino;

public interface Database extends Base {
	View getView(String name) throws NotesException;

	Session getParent() throws NotesException;

	String getFilePath() throws NotesException;
}
