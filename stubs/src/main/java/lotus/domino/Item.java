// Stand-in for lotus.domino.Item (HCL Domino is not rebuilt): an item of a document, with the type constants (see org.garvovo.domino.impl.ItemImpl).
package lotus.domino;

import java.util.Vector;

public interface Item extends Base {
	int RICHTEXT = 1;
	int MIME_PART = 25;
	int NUMBERS = 768;
	int DATETIMES = 1024;
	int ATTACHMENT = 1084;
	int TEXT = 1280;
	int USERDATA = 14;

	void appendToTextList(String value) throws NotesException;

	MIMEEntity getMIMEEntity() throws NotesException;

	String getText() throws NotesException;

	String getText(int maxLength) throws NotesException;

	int getType() throws NotesException;

	Vector getValues() throws NotesException;
}
