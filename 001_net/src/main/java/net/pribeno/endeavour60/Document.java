package net.pribeno.endeavour60;

import java.io.Serializable;

import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.ViewEntry;

/**
 * This is a utility class to describe a certain document.
 * it is used by different classes throughout the
 * endeavour package to indicate the current document to be opened, or saved or anything else
 *
 * @deprecated
 * used by the deprecated {@link DocTracker}.
 */
@Deprecated
public class Document implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/** Unid ... can be null ... however if null then there
	 * is normally not a reference to this document.
	 */
	private String unid;

	/** Include db path ... to make the instance more self sufficient */
	private final @NonNull String dbPath;

	/**
	 * Provide a document from a LotusDocument
	 * @param doc
	 */
	public static Document fromLotusDocument(final org.garvovo.domino.Document doc) {
		// The path is taken from the parent database's API path, so it can be given straight back
		// to the database lookup in getDominoDocument.
		final String filePath = EndeavourUtil.assertNotEmpty(doc.getParentDatabase().getApiPath(), Document.class, "filePath");
		return new Document(doc.getUniversalID(), filePath);
	}

	/**
	 * Provide a document from a ViewEntry
	 * @param viewEntry
	 */
	public static Document fromViewEntry(final ViewEntry viewEntry) {

		final String filePath = EndeavourUtil.assertNotEmpty(viewEntry.getAncestorDatabase().getApiPath(), Document.class, "filePath");
		return new Document(viewEntry.getUniversalID(), filePath);
		
	}

	/** Deprecated - it is recommended to use
	 * {@link #Document(String, String)} instead
	 */
	@Deprecated
	public Document() {
		super();
		// An empty path keeps the NonNull rule, but getDominoDocument will then find no database
		// and return null.
		this.dbPath = "";
	}

	public Document(final String unid, final @NonNull String dbPath	) {
		this.unid = unid;
		this.dbPath = dbPath;
	}
	
	public String getUnid() {
		return this.unid;
	}
	
	public @NonNull String getUnidNonnull() {
		final String localUnid = this.unid;
		// Empty counts as missing, the same as null.
		if (localUnid == null || localUnid.isEmpty()) {
			throw EndeavourUtil.errorUnexpectedEmpty(this, "unid");
		}
		return localUnid;
	}
	
	public @NonNull String getDbPath() {
		return this.dbPath;
	}

	public org.garvovo.domino.Document getDominoDocument() {
		// Any failure, such as a missing database or bad UNID, is turned into null, so callers
		// cannot tell errors from missing documents.
		try {
			Session session = EndeavourUtil.getSession();
			Database db  = EndeavourUtil.getDatabaseNonnull(session, this.dbPath);
			return db.getDocumentByUNID(this.unid);
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder value = new StringBuilder();
		// Gives "path.unid", for example "time.nsf.ABC"; a null unid appears as the text "null".
		value.append(this.dbPath);
		value.append('.');
		value.append(this.unid);
		
		return value.toString();
				
	}
	
}
