// Stand-in for lotus.domino.Base (HCL Domino is not rebuilt): the common parent of the Domino objects. Implemented by org.garvovo.domino.impl.
package lotus.domino;

import java.util.Vector;

public interface Base {
	void recycle() throws NotesException;

	void recycle(Vector objects) throws NotesException;
}
