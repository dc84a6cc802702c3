/*
 * Holds one recipient's ID and its error details from an update, and RecipientUpdateResults reads
 * the details' success flag to judge the whole update.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

public class RecipientUpdateResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String recipientId;
	private ErrorDetail errorDetails;

	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public ErrorDetail getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(ErrorDetail errorDetails) {
		this.errorDetails = errorDetails;
	}

}
