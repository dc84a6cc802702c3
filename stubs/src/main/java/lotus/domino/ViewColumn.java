// Stand-in for lotus.domino.ViewColumn (HCL Domino is not rebuilt): a column of a view (see org.garvovo.domino.impl.ViewColumnImpl).
package lotus.domino;

public interface ViewColumn extends Base {
	String getItemName() throws NotesException;

	int getPosition() throws NotesException;
}
