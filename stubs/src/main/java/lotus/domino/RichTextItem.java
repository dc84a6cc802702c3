// Stand-in for lotus.domino.RichTextItem (HCL Domino is not rebuilt): a rich text item (see org.garvovo.domino.impl.ItemImpl).
package lotus.domino;

import java.util.Vector;

public interface RichTextItem extends Item {
	Vector getEmbeddedObjects() throws NotesException;

	String getUnformattedText() throws NotesException;
}
