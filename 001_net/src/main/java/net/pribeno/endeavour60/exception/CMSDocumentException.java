/*
 * Checked exception that wraps a failure hit while processing a document and records which
 * document and database it concerned. Constructors either build a message from the document's
 * identity or take the caller's message. The two getters expose what was recorded, which is null
 * when no document was given.
 */
package net.pribeno.endeavour60.exception;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.util.NullUtil;

public class CMSDocumentException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String unid;
	private final DbKey dbKey;

	public CMSDocumentException( final Throwable e ) {
		super( e );
		this.unid = null;
		this.dbKey = null;
	}
	
	/**
	 * The message joins the unid, the DbKey and the cause's message, and the fields keep both
	 * values exactly as passed, nulls included.
	 */
	public CMSDocumentException( final Throwable e, final String unid, final DbKey dbKey ) {
		super( buildMessage( unid, dbKey, e ), e );
		this.unid = unid;
		this.dbKey = dbKey;
	}
	
	/**
	 * A null doc leaves both fields null and makes the message just the cause's own message.
	 */
	public CMSDocumentException( final Throwable e, final CMSDocument doc ) {
		super( buildMessage( doc, e ), e );
		if ( doc != null ) {
			this.unid = doc.getUnid();
			this.dbKey = doc.getDocumentDbKey();
		} else {
			this.unid = null;
			this.dbKey = null;
		}
	}
	
	public CMSDocumentException( final String message, final Throwable e, final CMSDocument doc ) {
		super( message, e );
		if ( doc != null ) {
			this.unid = doc.getUnid();
			this.dbKey = doc.getDocumentDbKey();
		} else {
			this.unid = null;
			this.dbKey = null;
		}
	}
	
	private static String buildMessage( final String unid, final DbKey dbKey, final Throwable e ) {
		return NullUtil.format( "Encountered exception processing document {0} in DB {1}: {2}",
				unid, dbKey, e.getMessage() );
	}
	
	private static String buildMessage( final CMSDocument doc, final Throwable e ) {
		if ( doc != null ) {			
			return NullUtil.format( "Encountered exception processing document {0} in DB {1}: {2}",
					doc.getDocId(), doc.getDbKey(), e );
		} else {
			return e.getMessage();
		}
	}

	public String getUnid() {
		return unid;
	}

	public DbKey getDbKey() {
		return dbKey;
	}
}
