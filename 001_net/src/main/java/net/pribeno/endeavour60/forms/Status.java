/*
 * Builds a display summary of one approval document's status. Each constructor stores the UNID and
 * an optional database path, then loads the document once. That load derives the display text,
 * icon classes, colour and notify-list availability from the document's items, and the getters
 * only return those values. A null or empty UNID, a missing document or any exception leaves the
 * remaining fields at their defaults: nulls, zero and an empty notify list. Lease forms take their
 * own branch for colour and icons, and their status text is prefixed with the lease status.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public class Status implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * documentStatus keeps the raw Status item, while status holds the composed display text built
	 * from it.
	 */
	private String documentStatus;
	private String status;
	private String approveLevel;
	private int uploadFlag;
	private String viewIconClass;
	private String formIconClass;
	private String color;
	private boolean notifyListAvailable;

	/**
	 * Starts as an empty list so getNotifyNames still returns an empty string when loading stops
	 * before the Notify item is read.
	 */
	private @NonNull List<String> notifyList = Collections.emptyList();
	private final String unid;
	private String dbPath;
	private String form;

	/**
	 * With no path given, loadDocument opens the default database and then records that database's
	 * API path in dbPath.
	 */
	public Status(String unid) {
		this.unid = unid;
		this.dbPath = null;
		loadDocument();
	}

	public Status(String unid, String dbPath) {
		this.unid = unid;
		this.dbPath = dbPath;
		loadDocument();
	}

	private void loadDocument() {
		try {
			// A null or empty UNID skips the lookup, so status stays null instead of becoming
			// "Draft".
			if (unid == null || "".equals(unid)) {
				return;
			}

			Database db;

			if (dbPath == null) {
				db = EndeavourUtil.getDatabaseNonnull();
				this.dbPath = db.getApiPath();
			} else {
				Session session = EndeavourUtil.getSession();
				db = EndeavourUtil.getDatabaseNonnull(session, dbPath);
			}

			// A UNID that matches no document returns here, so all display fields keep their
			// defaults.
			final Document doc = db.getDocumentByUNID(unid);
			if (doc == null) {
				return;
			}

			documentStatus = doc.getItemValueString("Status");
			approveLevel = doc.getItemValueString("ApproveLevel");
			uploadFlag = doc.getItemValueInteger("UploadFlag");

			notifyList = NullUtil.getItemValues(doc, "Notify", String.class);

			form = doc.getItemValueString("Form");
			if ("Lease".equalsIgnoreCase(form)) {
				String leaseStatus = doc.getItemValueString("LeaseStatus");
				String leaseApprovalStatus = doc.getItemValueString("Status");

				// An approved lease whose LeaseStatus is anything but exactly "Active" is shown as
				// canceled, overriding the colour and icons its approval status would give.
				if (!"Active".equals(leaseStatus) && Approval.isApproved(leaseApprovalStatus)) {
					color = Approval.getStatusColor("Canceled");
					formIconClass = "far fa-lg fa-minus-circle cancelColor";
					viewIconClass = "far fa-minus-circle cancelColor";

				} else {
					color = Approval.getStatusColor(leaseApprovalStatus);
					formIconClass = Approval.getIconClass(leaseApprovalStatus);
					viewIconClass = Approval.getIconClass(leaseApprovalStatus);
				}
			} else {
				viewIconClass = Approval.getIconClass(documentStatus);
				formIconClass = Approval.getIconClass(documentStatus);
				color = Approval.getStatusColor(documentStatus);
			}

			// Pending or proposed counts only when an approval level is set, because that level is
			// appended to the text, e.g. "Pending for Level 2".
			final boolean docPending = approveLevel != null && !approveLevel.isEmpty()
					&& (Approval.isPending(documentStatus) || Approval.isProposed(documentStatus));

			// The list is offered only while the document is pending and its first entry is
			// non-empty.
			notifyListAvailable = notifyList != null && !notifyList.isEmpty()
					&& EndeavourStrings.isNotEmpty(notifyList.get(0)) && docPending;

			// An empty Status item yields "Draft". An approved status gets the upload status in
			// parentheses only when that status is non-empty, e.g. "Approved (X)".
			if (documentStatus != null && !"".equals(documentStatus)) {
				final String uploadStatus = Approval.getUploadStatus(uploadFlag);
				if (docPending) {
					StringBuilder statusB = NullUtil.stringBuilder(documentStatus);
					statusB.append(" for ");
					statusB.append(approveLevel);

					status = statusB.toString();
				} else {
					if (Approval.isApproved(documentStatus)) {
						if ("".equals(uploadStatus)) {
							status = NullUtil.toString(documentStatus);
						} else {
							status = NullUtil.format("{0} ({1})", documentStatus, uploadStatus);
						}
					} else {
						status = NullUtil.toString(documentStatus);
					}
				}
			} else {
				status = "Draft";
			}

			// Lease text becomes "<LeaseStatus> / <status>", so a lease with no Status item and an
			// Active lease status reads "Active / Draft".
			if ("Lease".equalsIgnoreCase(form)) {
				StringBuilder docStatus = NullUtil.stringBuilder(doc.getItemValueString("LeaseStatus"));
				docStatus.append( " / ");
				docStatus.append(status);
				status = docStatus.toString();
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	public String getStatus() {
		return status;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public int getUploadFlag() {
		return uploadFlag;
	}

	public String getViewIconClass() {
		return viewIconClass;
	}

	public String getFormIconClass() {
		return formIconClass;
	}

	public String getColor() {
		return color;
	}

	public List<String> getNotifyList() {
		return notifyList;
	}

	public String getNotifyNames() {
		return String.join(", ", notifyList);
	}

	public boolean isNotifyListAvailable() {
		return notifyListAvailable;
	}

}
