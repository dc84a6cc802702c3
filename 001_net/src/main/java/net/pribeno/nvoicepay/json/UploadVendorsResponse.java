package net.pribeno.nvoicepay.json;

import java.io.Serializable;

/**
 * Answer to the UploadRawCompanyVendors request; status is false when the upload failed.
 */
public class UploadVendorsResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Left unset, status stays false, the boolean default, and reads as a failed upload.
	 */
	private boolean status;
	private String errorMessage;

	public boolean isStatus() {
		return status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
