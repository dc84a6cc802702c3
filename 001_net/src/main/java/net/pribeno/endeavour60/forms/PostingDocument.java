/*
 * Contract for documents whose approval drives a posting status.
 */
package net.pribeno.endeavour60.forms;

public interface PostingDocument {
	boolean isAllowPostingStatus();
	ApprovalStatus getApprovalStatus();
	void markNotReadyToPost();
	void markReadyToPost();
	void markPosted();
}
