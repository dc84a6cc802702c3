/*
 * Carries the outcome of a document-creation call back to the client: the new document's UNID and
 * payload on success, or an error message, plus a stack trace when built from a Throwable. The
 * static factories set up each case, and addAttachments can then add the files of one field by
 * reloading the document from the given database by its UNID. It also implements OperationStatus,
 * whose success, message and stack-trace accessors it fulfils.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.FileDownload;

import org.garvovo.domino.Document;

public class NewDocumentResponse implements Serializable, OperationStatus {
	private static final long serialVersionUID = 1L;

	@Schema(description = "The UNID of the newly-created document", example="4B8813B7802370D48525861100600C7E")
	private String unid;
	@Schema(description = "Whether or not document creation was fully successful")
	private boolean success;
	@Schema(description = "The underlying error, if success is false")
	private String errorMessage;
	@Schema(description = "The newly-created document, if applicable")
	private CMSDocument payload;
	@Schema(description = "Any relavent attachments if requested")
	private List<FileDownload> fileList;
	@Schema(description = "The stack trace of the error, if success is false")
	private List<List<String>> stackTrace;

	/**
	 * Used by the error factories, which fill the fields through setters; success stays false
	 * until set.
	 */
	private NewDocumentResponse() {}
	
	/**
	 * Sets success and copies the document's UNID at construction time.
	 */
	private NewDocumentResponse(CMSDocument doc) {
		this.success = true;
		this.unid = doc.getUnid();
		this.payload = doc;
	}
	
	public static NewDocumentResponse create(CMSDocument doc) {
		return new NewDocumentResponse(doc);
	}
	
	public static NewDocumentResponse error(CMSDocument doc, String error) {
		NewDocumentResponse response = new NewDocumentResponse();
		// A null document leaves unid and payload null, and addAttachments then fails its non-null
		// check.
		if(doc != null) {
			response.setUnid(doc.getUnid());
			response.setPayload(doc);
		}
		
		response.setSuccess(false);
		response.setErrorMessage(error);
		return response;
	}
	
	public static NewDocumentResponse error(Throwable e) {
		NewDocumentResponse response = new NewDocumentResponse();
		response.setSuccess(false);
		// The message is null for a Throwable created without one; the trace comes from
		// OperationStatus.generateStackTrace.
		response.setErrorMessage(e.getMessage());
		response.setStackTrace(OperationStatus.generateStackTrace(e));
		return response;
	}
	
	public NewDocumentResponse addAttachments(DbKey dbKey, String fieldName) {
		// Needs a UNID, so it works only after create or after error with a non-null document;
		// returns this for chaining, as in create(doc).addAttachments(key, field).
		Document doc = dbKey.getDocumentByUNID(Objects.requireNonNull(unid));
		fileList = FileDownload.getFiles(doc, fieldName);
		
		return this;
	}

	public String getUnid() {
		return unid;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public Object getPayload() {
		return payload;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public void setUnid(String unid) {
		this.unid = unid;
	}

	@Override
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setPayload(CMSDocument payload) {
		this.payload = payload;
	}

	@Override
	public List<List<String>> getStackTrace() {
		return stackTrace;
	}

	@Override
	public void setStackTrace(List<List<String>> stackTrace) {
		this.stackTrace = stackTrace;
	}

	public List<FileDownload> getFileList() {
		return fileList;
	}

	public void setFileList(List<FileDownload> fileList) {
		this.fileList = fileList;
	}
}
