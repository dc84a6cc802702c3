package net.pribeno.endeavour60.forms;

import net.pribeno.endeavour60.beans.Translation;

import org.garvovo.domino.Document;

/**
 * Signals that the given Domino document has been deleted; keeps the document
 * so its Universal ID and DB path can be reported.
 */
public class DocumentDeletedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final Document doc;

	/**
	 * The message is built from the document's universal ID, so doc must not be null.
	 */
	public DocumentDeletedException(Document doc) {
		super(Translation.translate("errorDocumentDeleted", doc.getUniversalID()));
		this.doc = doc;
	}

	/**
	 * Reads the path from the kept document's parent database at call time.
	 */
	public String getDbPath() {
		return doc.getParentDatabase().getApiPath();
	}

	public String getUnid() {
		return doc.getUniversalID();
	}
}
