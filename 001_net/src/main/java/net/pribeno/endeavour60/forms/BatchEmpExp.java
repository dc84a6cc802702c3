/*
 * Represents an expense batch form stored under the EMPEXP database key and drives it through an
 * approval workflow as an IApprovalForm. The submitter, submit time and notify list are persisted
 * as columns on this object. The approver list and upload flag live in the ApprovalStatus returned
 * by getApprovalStatus, which each accessor reads, changes and writes back with setApprovalStatus.
 * Most workflow hooks do nothing: returning to draft clears the posting error, and final approval
 * sets the upload flag to 1. The batch-number getters return the static view, column and format
 * constants at the end of the class.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.approval.IApprovalForm;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;

@FormInfo(formName = "Batch", dbKey = DbKey.EMPEXP)
public class BatchEmpExp extends Batch implements IApprovalForm {
	private static final long serialVersionUID = 1L;

	@Column
    private String submitBy;
    /**
     * Stored through DocumentDateTimeConverter rather than as a plain column value.
     */
    @Column
    @Convert(DocumentDateTimeConverter.class)
    private Date submitOn;
    /**
     * Persisted under the column name "Notify", not under the field name.
     */
    @Column("Notify")
    private List<String> notifyList;

    public BatchEmpExp() {
    }

    public BatchEmpExp(final Document document) {
        super(document);
    }

    @Override
    public DbKey getDbKey() {
        return DbKey.EMPEXP;
    }

    @Override
    public String getBatchNoFormat() {
    	return batchNoFormat;
    }

    @Override
    public String getBatchNoView() {
    	return batchNoView;
    }

    @Override
    public int getBatchNoColumn() {
    	return batchNoColumn;
    }

	/*-------------------------
	Implementation of IApprovalForm
	--------------------------*/

	@Override
	public net.pribeno.endeavour60.approval.ActionFields getActionFields() {
		// The action fields are derived from this form's current state on each call, not cached.
		return ActionFields.fromDocument(this);
	}

	@Override
	public boolean isSetToDraftEnabled() {
		// Draft is allowed whenever the interface default allows it. Otherwise it is allowed only
		// while the upload flag is below 2 and the current user has ExpenseAdmin_Edit access. For
		// example, a default of false with flag 1 and access granted gives true, while flag 2
		// gives false.
		final boolean success = IApprovalForm.super.isSetToDraftEnabled();
		final ApprovalStatus status = getApprovalStatus();
		if (success)
			return success;
		// At this point success is false, so this returns false once the upload flag reaches 2,
		// whatever the menu access.
		if (status.getUploadFlag() >= 2)
			return success;
		final MenuAccess menuAccess = MenuAccess.getMenuAccess();
		return menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);
	}

	@Override
	public void onSubmit() throws ApprovalException {
	}

	@Override
	public void onDraft() throws ApprovalException {
		setPostingError(""); // reset any posting error
	}

	@Override
	public void onFinalApprove() throws ApprovalException {
		// The status is changed and then written back through setApprovalStatus, the same
		// read-modify-write pattern that setApproverList uses.
		final ApprovalStatus status = getApprovalStatus();
		status.setUploadFlag(1);
		setApprovalStatus(status);
	}

	@Override
	public String getApprovalType() {
		return null;
	}

	@Override
	public BigDecimal getApprovalAmount() {
		// The approval amount is the batch total converted with BigDecimal.valueOf.
		return BigDecimal.valueOf(getBatchTotal());
	}

	@Override
	public String getSubmitBy() {
		return submitBy;
	}

	@Override
	public void setSubmitBy(final String submittedBy) {
		this.submitBy = submittedBy;
	}

	@Override
	public Date getSubmitOn() {
		return submitOn;
	}

	@Override
	public void setSubmitOn(final Date submittedOn) {
		this.submitOn = submittedOn;
	}

	@Override
	public List<String> getApproverList() {
		// The approver list has no column of its own; it is read from the approval status.
		return getApprovalStatus().getApproverList();
	}

	@Override
	public void setApproverList(final List<String> approverList) {
		final ApprovalStatus status = getApprovalStatus();
		status.setApproverList(approverList);
		setApprovalStatus(status);
	}

	@Override
	public List<String> getNotifyList() {
		return notifyList;
	}

	@Override
	public void setNotifyList(final List<String> notifyList) {
		this.notifyList = notifyList;
	}

	@Override
	public void onUnapprove() throws ApprovalException {
		//no action here
	}

	@Override
	public void onCancel() throws ApprovalException {
		//nothing happens here
	}

	@Override
	public void onReject(final String comment) throws ApprovalException {
		//nothing happens here
	}

	@Override
	public void onApprove() throws ApprovalException {
	}

	@Override
	public void updateDependants() {
	}

	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_EmpExpDB_Batch;
	}

	/**
	 * Returned by getBatchNoView, getBatchNoColumn and getBatchNoFormat respectively.
	 */
	public static final String batchNoView = "(BatchNumbers)";
	public static final int batchNoColumn = 1;
	public static final String batchNoFormat = "00000";
}
