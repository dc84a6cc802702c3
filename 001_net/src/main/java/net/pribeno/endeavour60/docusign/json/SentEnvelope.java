/*
 * Holds the response to an envelope creation request as plain strings.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

/**
 * Response to an envelope creation request.
 */
public class SentEnvelope implements Serializable {
	private static final long serialVersionUID = 1L;

	private String envelopeId;
	private String uri;
	/**
	 * Kept as the text returned, without parsing.
	 */
	private String statusDateTime;
	private String status;

	public String getEnvelopeId() {
		return envelopeId;
	}

	public void setEnvelopeId(String envelopeId) {
		this.envelopeId = envelopeId;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getStatusDateTime() {
		return statusDateTime;
	}

	public void setStatusDateTime(String statusDateTime) {
		this.statusDateTime = statusDateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
