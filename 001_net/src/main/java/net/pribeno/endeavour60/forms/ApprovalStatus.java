/*
 * Holds a form's approval workflow state (status, level lists, posting flag, final approver,
 * notification flag, approvers and history) and maps it to and from Document items. Instances come
 * from draft for new forms, or from getApprovalStatus, which calls loadDocument. Changes made
 * through the setters or finalApprove are stored only by a later writeToDocument. The status item
 * name is configurable and defaults to "Status", while the other item names are fixed. Reading and
 * writing use matching encodings: "Y"/"N" for the notify flag and empty strings for missing lists
 * and approvals.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.Approval.Status;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.Expose;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public class ApprovalStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_STATUS = "Status";

	@Expose
	private String statusField = DEFAULT_STATUS;

	@Expose
	private Status status;

	@Expose
	private List<String> approveLevel;

	@Expose
	private List<String> currentLevel;

	@Expose
	private int currentLevelNo;

	/**
	 * Posting stage: 0 none, 1 ready to post, 2 posted, 3 disbursed; any other value is shown as a
	 * raw number.
	 */
	@Expose
	private int uploadFlag;

	@Expose
	private String approvedBy;

	@Expose
	private @Nullable Date approvedOn;

	@Expose
	private boolean notifySent;

	@Expose
	private List<String> approverList = new ArrayList<>();;

	@Expose
	private List<ApprovalHistory> approvalHistory = new ArrayList<>();;

	public void loadDocument(Document doc) {
		// Switched on before any item is read, so that date items such as ApprovedOn are requested
		// as java.util.Date.
		doc.setPreferJavaDates(true);

		status = Status.forName(doc.getItemValueString(statusField));
		uploadFlag = doc.getItemValueInteger("UploadFlag");
		approveLevel = doc.getItemValues("ApproveLevel", String.class);
		currentLevel = doc.getItemValues("CurrentLevel", String.class);
		currentLevelNo = doc.getItemValueInteger("CurrentLevelNo");
		// With no current level stored, currentLevel refers to the same list object as
		// approveLevel, so changing one's contents changes the other until either is replaced.
		if (EndeavourUtil.isListEmpty(currentLevel)) {
			currentLevel = approveLevel;
		}
		approvedBy = doc.getItemValueString("ApprovedBy");
		approvedOn = doc.getItemValue("ApprovedOn", Date.class);
		notifySent = "Y".equals(doc.getItemValueString("NotifySent"));
		approverList = NullUtil.getItemValues(doc, "Approvers", String.class);
		approvalHistory = ApprovalHistory.getHistory(doc);
	}

	public void writeToDocument(Document doc) {
		// Requires status to be set, as draft, loadDocument or setStatus do, because getStatusName
		// is called on it directly.
		doc.replaceItemValue(getStatusField(), status.getStatusName());
		doc.replaceItemValue("UploadFlag", uploadFlag);
		// An empty level list is written as a single empty string rather than an empty list.
		if (EndeavourUtil.isListEmpty(approveLevel)) {
			doc.replaceItemValue("ApproveLevel", "");
		} else {
			doc.replaceItemValue("ApproveLevel", approveLevel);
		}
		if (EndeavourUtil.isListEmpty(currentLevel)) {
			doc.replaceItemValue("CurrentLevel", "");
		} else {
			doc.replaceItemValue("CurrentLevel", currentLevel);
		}
		doc.replaceItemValue("CurrentLevelNo", currentLevelNo);
		// Approver and date are stored only as a pair; if either is missing, both items are
		// cleared.
		if (EndeavourStrings.isEmpty(approvedBy) || approvedOn == null) {
			doc.replaceItemValue("ApprovedBy", "");
			doc.replaceItemValue("ApprovedOn", "");
		} else {
			// The Java date is converted through the session that owns the document's database
			// before it is stored as a date item.
			Session session = doc.getParentDatabase().getParent();
			DateTime ldtApprovedOn = session.createDateTime(approvedOn);
			doc.replaceItemValue("ApprovedBy", approvedBy);
			doc.replaceItemValue("ApprovedOn", ldtApprovedOn);
		}
		if (notifySent) {
			doc.replaceItemValue("NotifySent", "Y");
		} else {
			doc.replaceItemValue("NotifySent", "N");
		}
		// A list whose first entry is empty is treated as having no approvers at all.
		if (approverList == null || approverList.isEmpty() || EndeavourStrings.isEmpty(approverList.get(0))) {
			doc.replaceItemValue("Approvers", "");
		} else {
			doc.replaceItemValue("Approvers", approverList);
		}
		ApprovalHistory.writeToDocument(approvalHistory, doc);
	}

	/**
	 * Starts a new DRAFT status with empty level lists and no approval; approverList and history
	 * keep their empty initial lists, and notifySent stays false.
	 */
	public static ApprovalStatus draft(String statusField) {
		ApprovalStatus status = new ApprovalStatus();
		status.setStatusField(statusField);
		status.status = Status.DRAFT;
		status.uploadFlag = 0;
		status.approveLevel = new ArrayList<>();
		status.currentLevel = new ArrayList<>();
		status.approvedBy = "";
		status.approvedOn = null;
		return status;
	}

	public static ApprovalStatus draft() {
		return draft(DEFAULT_STATUS);
	}

	public static ApprovalStatus getApprovalStatus(Document doc) {
		return getApprovalStatus(doc, DEFAULT_STATUS);
	}

	/**
	 * A null or empty field name keeps the default "Status" item.
	 */
	public static ApprovalStatus getApprovalStatus(Document doc, String statusField) {
		ApprovalStatus status = new ApprovalStatus();
		if (EndeavourStrings.isNotEmpty(statusField)) {
			status.setStatusField(statusField);
		}
		status.loadDocument(doc);
		return status;
	}

	/**
	 * Builds the display text from the translated status name, followed either by the pending
	 * levels or, for approved forms with a posting stage, by that stage in parentheses. Spaces in
	 * the status name become underscores to form the translation key, and the untranslated name is
	 * used when no key exists. For a pending status with levels A and B the text is "<status> for
	 * A, B".
	 */
	public String getDisplay() {
		StringBuilder text = new StringBuilder();
		Translation eLocale = Translation.getTranslation();
		String statusName = status.getStatusName();
		statusName = statusName.replace(' ', '_');
		String statusText = eLocale.hasValue(statusName) ? eLocale.getValue(statusName) : status.getStatusName();
		text.append(statusText);

		if (isPending() && EndeavourUtil.isListNotEmpty(currentLevel)) {
			String forText = eLocale.getValue("for");
			text.append(' ').append(forText).append(' ');
			text.append(String.join(", ", Objects.requireNonNull(currentLevel)));
		} else if (isApproved() && uploadFlag > 0) {
			text.append(String.format(" (%s)", getPostingStatus()));
		}
		return text.toString();
	}

	/**
	 * Maps 0 to empty text and 1 to 3 to translated labels; any other value, such as 5, has its
	 * number placed into the "Upload Status" pattern.
	 */
	public String getPostingStatus() {
		final String status;
		switch (uploadFlag) {
		case 0:
			status = "";
			break;
		case 1:
			status = Translation.translate("readyToPost");
			break;
		case 2:
			status = Translation.translate("posted");
			break;
		case 3:
			status = Translation.translate("disbursed");
			break;
		default:
			status = NullUtil.format("Upload Status: {0}", uploadFlag);
			break;
		}
		return status;
	}

	public boolean isReadyToPost() {
		return uploadFlag == 1;
	}

	/**
	 * Counts every flag above 1, so both posted (2) and disbursed (3) forms are posted.
	 */
	public boolean isPosted() {
		return uploadFlag > 1;
	}

	public boolean isDisbursed() {
		return uploadFlag == 3;
	}

	public String getIconClass() {
		return Approval.getIconClass(status.getStatusName());
	}

	public String getColorClass() {
		return Approval.getColorClass(status.getStatusName());
	}

	public boolean isDraft() {
		return status == Status.DRAFT;
	}

	public boolean isApproved() {
		return status == Status.APPROVED;
	}

	public boolean isPending() {
		// PROPOSED counts as pending alongside PENDING, which also decides whether getDisplay
		// lists the current levels.
		return status == Status.PENDING || status == Status.PROPOSED;
	}

	public boolean isRejected() {
		return status == Status.REJECTED;
	}

	public boolean isCanceled() {
		return status == Status.CANCELED;
	}

	/**
	 * Comment of the last history entry, or "" when there is none; entries from
	 * ApprovalHistory.create hold " " for an empty comment.
	 */
	public String getLastComment() {
		if (approvalHistory == null || approvalHistory.isEmpty()) {
			return "";
		} else {
			ApprovalHistory history = approvalHistory.get(approvalHistory.size() - 1);
			return history.getComment();
		}
	}

	public boolean isLastCommentUsed() {
		return !EndeavourStrings.isBlank(getLastComment());
	}

	/**
	 * Uses the current time as the approval date.
	 */
	public ApprovalStatus finalApprove(String approvedBy) {
		return finalApprove(approvedBy, new Date());
	}

	/**
	 * Disbursed (3) is accepted at any time; any other value applies only while the current flag
	 * is 1 or less. With the flag at 2, setting 1 is ignored but setting 3 applies;
	 * overrideUploadFlag skips this rule.
	 */
	public void setUploadFlag(int uploadFlag) {
		if (uploadFlag == 3) {
			this.uploadFlag = 3;
		} else if (!isPosted()) {
			this.uploadFlag = uploadFlag;
		}
	}

	public void overrideUploadFlag(int uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	/**
	 * Clears both level lists and the level number, records approver and date, and relabels the
	 * action of the newest history entry as "Final Approved". That entry is changed in place on
	 * the shared list. Returns this for chaining.
	 */
	public ApprovalStatus finalApprove(String approvedBy, Date approvedOn) {
		status = Status.APPROVED;
		approveLevel = new ArrayList<>();
		currentLevel = new ArrayList<>();
		currentLevelNo = 0;
		this.approvedBy = approvedBy;
		this.approvedOn = approvedOn;
		List<ApprovalHistory> historyList = getApprovalHistory();
		if (historyList != null && !historyList.isEmpty()) {
			int lastIndex = historyList.size() - 1;
			ApprovalHistory lastEntry = historyList.get(lastIndex);
			lastEntry.setAction("Final Approved");
			historyList.set(lastIndex, lastEntry);
			setApprovalHistory(historyList);
			return this;
		} else {
			return this;
		}
	}

	@Override
	public String toString() {
		return NullUtil.toString(status.getStatusName());
	}

	/**
	 * Matches on the first character of the status's stored field value; a null status gives
	 * false.
	 */
	public boolean isStatus(char statusChar) {
		Status status = getStatus();
		return status != null && statusChar == status.getStatusFieldValue().charAt(0);
	}

	/**
	 * Appends to the current history list itself, so that list must be mutable, as the lists from
	 * loadDocument and the field initializer are.
	 */
	public void addApprovalHistory(@NonNull ApprovalHistory line) {
		List<ApprovalHistory> history = getApprovalHistory();
		history.add(line);
		setApprovalHistory(history);
	}

	public String getStatusField() {
		return statusField;
	}

	public Status getStatus() {
		return status;
	}

	public List<String> getApproveLevel() {
		return approveLevel;
	}

	public List<String> getCurrentLevel() {
		return currentLevel;
	}

	public int getCurrentLevelNo() {
		return currentLevelNo;
	}

	public int getUploadFlag() {
		return uploadFlag;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public @Nullable Date getApprovedOn() {
		return approvedOn;
	}

	public boolean isNotifySent() {
		return notifySent;
	}

	public List<String> getApproverList() {
		return approverList;
	}

	public List<ApprovalHistory> getApprovalHistory() {
		return approvalHistory;
	}

	public void setStatusField(String statusField) {
		this.statusField = statusField;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setApproveLevel(List<String> approveLevel) {
		this.approveLevel = approveLevel;
	}

	public void setCurrentLevel(List<String> currentLevel) {
		this.currentLevel = currentLevel;
	}

	public void setCurrentLevelNo(int currentLevelNo) {
		this.currentLevelNo = currentLevelNo;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public void setApprovedOn(@Nullable Date approvedOn) {
		this.approvedOn = approvedOn;
	}

	public void setNotifySent(boolean notifySent) {
		this.notifySent = notifySent;
	}

	public void setApproverList(List<String> approverList) {
		this.approverList = approverList;
	}

	public void setApprovalHistory(List<ApprovalHistory> approvalHistory) {
		this.approvalHistory = approvalHistory;
	}

	/**
	 * Compares every field, including statusField and the history list. Because ApprovalHistory
	 * keeps Object's equals, two statuses with history are equal only if they share the same entry
	 * objects. canEqual keeps the comparison symmetric when subclasses override it.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ApprovalStatus))
			return false;
		final ApprovalStatus other = (ApprovalStatus) o;
		if (!other.canEqual((Object) this))
			return false;
		if (this.getCurrentLevelNo() != other.getCurrentLevelNo())
			return false;
		if (this.getUploadFlag() != other.getUploadFlag())
			return false;
		if (this.isNotifySent() != other.isNotifySent())
			return false;
		final Object this$statusField = this.getStatusField();
		final Object other$statusField = other.getStatusField();
		if (this$statusField == null ? other$statusField != null : !this$statusField.equals(other$statusField))
			return false;
		final Object this$status = this.getStatus();
		final Object other$status = other.getStatus();
		if (this$status == null ? other$status != null : !this$status.equals(other$status))
			return false;
		final Object this$approveLevel = this.getApproveLevel();
		final Object other$approveLevel = other.getApproveLevel();
		if (this$approveLevel == null ? other$approveLevel != null : !this$approveLevel.equals(other$approveLevel))
			return false;
		final Object this$currentLevel = this.getCurrentLevel();
		final Object other$currentLevel = other.getCurrentLevel();
		if (this$currentLevel == null ? other$currentLevel != null : !this$currentLevel.equals(other$currentLevel))
			return false;
		final Object this$approvedBy = this.getApprovedBy();
		final Object other$approvedBy = other.getApprovedBy();
		if (this$approvedBy == null ? other$approvedBy != null : !this$approvedBy.equals(other$approvedBy))
			return false;
		final Object this$approvedOn = this.getApprovedOn();
		final Object other$approvedOn = other.getApprovedOn();
		if (this$approvedOn == null ? other$approvedOn != null : !this$approvedOn.equals(other$approvedOn))
			return false;
		final Object this$approverList = this.getApproverList();
		final Object other$approverList = other.getApproverList();
		if (this$approverList == null ? other$approverList != null : !this$approverList.equals(other$approverList))
			return false;
		final Object this$approvalHistory = this.getApprovalHistory();
		final Object other$approvalHistory = other.getApprovalHistory();
		if (this$approvalHistory == null ? other$approvalHistory != null
				: !this$approvalHistory.equals(other$approvalHistory))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof ApprovalStatus;
	}

	/**
	 * Combines the same fields as equals with multiplier 59, using 79 or 97 for the flag and 43
	 * for nulls, so equal statuses hash alike.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		result = result * PRIME + this.getCurrentLevelNo();
		result = result * PRIME + this.getUploadFlag();
		result = result * PRIME + (this.isNotifySent() ? 79 : 97);
		final Object $statusField = this.getStatusField();
		result = result * PRIME + ($statusField == null ? 43 : $statusField.hashCode());
		final Object $status = this.getStatus();
		result = result * PRIME + ($status == null ? 43 : $status.hashCode());
		final Object $approveLevel = this.getApproveLevel();
		result = result * PRIME + ($approveLevel == null ? 43 : $approveLevel.hashCode());
		final Object $currentLevel = this.getCurrentLevel();
		result = result * PRIME + ($currentLevel == null ? 43 : $currentLevel.hashCode());
		final Object $approvedBy = this.getApprovedBy();
		result = result * PRIME + ($approvedBy == null ? 43 : $approvedBy.hashCode());
		final Object $approvedOn = this.getApprovedOn();
		result = result * PRIME + ($approvedOn == null ? 43 : $approvedOn.hashCode());
		final Object $approverList = this.getApproverList();
		result = result * PRIME + ($approverList == null ? 43 : $approverList.hashCode());
		final Object $approvalHistory = this.getApprovalHistory();
		result = result * PRIME + ($approvalHistory == null ? 43 : $approvalHistory.hashCode());
		return result;
	}

}
