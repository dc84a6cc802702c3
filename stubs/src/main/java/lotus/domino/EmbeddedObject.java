// Stand-in for lotus.domino.EmbeddedObject (HCL Domino is not rebuilt): an attachment (see org.garvovo.domino.impl.EmbeddedObjectImpl).
package lotus.domino;

import java.io.InputStream;

public interface EmbeddedObject extends Base {
	int EMBED_ATTACHMENT = 1454;

	InputStream getInputStream() throws NotesException;

	String getSource() throws NotesException;
}
