/*
 * Unchecked wrapper, so callers need not declare it; it wraps a cause, with or without a message.
 */
package net.pribeno.endeavour60.exception;

public class CMSPrintingException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CMSPrintingException( final Throwable e ) {
		super( e );
	}

	public CMSPrintingException( final String message, final Throwable e ) {
		super( message, e );
	}
}
