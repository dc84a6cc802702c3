// Stand-in for org.garvovo.domino.EmbeddedObject (HCL Domino is not rebuilt): an attachment of a document; see impl.EmbeddedObjectImpl.
package org.garvovo.domino;

import java.io.InputStream;

public interface EmbeddedObject extends lotus.domino.EmbeddedObject, Base {
	void extractFile(String path);

	Document getAncestorDocument();

	int getFileSize();

	@Override
	InputStream getInputStream();

	String getName();

	RichTextItem getParent();

	Document getParentDocument();

	@Override
	String getSource();

	int getType();

	void remove();
}
