/*
 * Unchecked exception for a failed project lookup, carrying only a message.
 */
package net.pribeno.endeavour60.exception;

public class ProjectNotFoundException extends IllegalStateException {

	private static final long serialVersionUID = 1L;

	public ProjectNotFoundException( final String message ) {
		super( message );
	}
}
