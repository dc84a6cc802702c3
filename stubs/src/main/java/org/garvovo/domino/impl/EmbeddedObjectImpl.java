// Stand-in for lotus.domino.EmbeddedObject / org.garvovo.domino.EmbeddedObject (HCL Domino is not rebuilt): a file
// attachment of a document (its bytes are held by the document's note).
package org.garvovo.domino.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

public class EmbeddedObjectImpl implements EmbeddedObject {
	private final DocumentImpl doc;
	private final String name;

	EmbeddedObjectImpl(DocumentImpl doc, String name) {
		this.doc = doc;
		this.name = name;
	}

	private byte[] bytes() {
		byte[] b = doc.note.files.get(name);
		if (b == null) throw new IllegalStateException("Attachment " + name + " is no longer on document " + doc.getUniversalID());
		return b;
	}

	@Override
	public void extractFile(String path) {
		try {
			Files.write(Paths.get(path), bytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public Document getAncestorDocument() {
		return doc;
	}

	@Override
	public Document getParentDocument() {
		return doc;
	}

	@Override
	public int getFileSize() {
		return bytes().length;
	}

	@Override
	public InputStream getInputStream() {
		return new ByteArrayInputStream(bytes());
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getSource() {
		return name;
	}

	@Override
	public RichTextItem getParent() {
		for (Nsf.ItemData d : doc.note.items.values()) if (d.files.contains(name)) return new ItemImpl(doc, d.name);
		return null;
	}

	@Override
	public int getType() {
		return EMBED_ATTACHMENT;
	}

	@Override
	public void remove() {
		doc.note.files.remove(name);
		for (Nsf.ItemData d : doc.note.items.values()) d.files.remove(name);
	}

	/**
	 * Empty: nothing is held outside the JVM here, unlike Domino, where recycle frees the backend
	 * object.
	 */
	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}
}
