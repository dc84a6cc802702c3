/*
 * Unchecked exception for a failed document lookup; the two-argument form builds its message as
 * the database key, a colon and the document id.
 */
package net.pribeno.endeavour60.exception;

import net.pribeno.endeavour60.DbKey;

import org.eclipse.jdt.annotation.Nullable;

public class DocumentNotFoundException extends IllegalStateException {

	private static final long serialVersionUID = 1L;

	public DocumentNotFoundException( final @Nullable String message ) {
		super( message );
	}

	public DocumentNotFoundException( final DbKey dbKey, final String docId ) {
		super( dbKey.getKey() + ": " + docId );
	}
}
