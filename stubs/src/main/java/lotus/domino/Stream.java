// Stand-in for lotus.domino.Stream (HCL Domino is not rebuilt): a byte/text stream (see org.garvovo.domino.impl.StreamImpl).
package lotus.domino;

import java.io.InputStream;

public interface Stream extends Base {
	void setContents(InputStream in) throws NotesException;
}
