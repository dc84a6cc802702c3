/*
 * Read-only access to a document's signing history: lists of signing statuses, names, dates and
 * comments, plus publish, signer and upload details.
 */
package net.pribeno.endeavour60.forms.contract;

import java.util.Date;
import java.util.List;

public interface SignedHistorySubform {
	
	public List<String> getSignedStatus();

	public List<String> getSignedNames();

	/**
	 * Signing dates come back as strings, unlike the single Date getters below.
	 */
	public List<String> getSignedDates();

	public List<String> getSignedComments();

	public Date getEAttachedPublishDate();

	public String getEExternalSigner();

	public Date getEExternalSignDate();

	public String getEInternalSigner();

	public Date getEInternalSignDate();
	
	public Date getPostingTime();

	public int getUploadFlag();
	
	public String getEPublishStatus();
	
}
