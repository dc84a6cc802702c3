package net.pribeno.endeavour60.forms;

import lombok.Getter;
import lombok.Setter;

/**
 * Thrown when a document cannot be saved, e.g. when its validation fails; carries the path and UNID
 * of the document that failed, and the failure as its cause.
 */
@Getter
@Setter
public class DocumentSaveException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * These are set through the setters after construction and stay null until a caller fills
	 * them.
	 */
	private String dbPath;
	private String unid;

	public DocumentSaveException(Throwable cause) {
		super(cause);
	}
}
