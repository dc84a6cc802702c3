package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.approval.IApprovalForm;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.fielddb.InvoiceHoldCode;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.Currency;

/**
 * Form document for a multi-project invoice that runs through approval. Once its status leaves
 * draft it can no longer be edited, and final approval sets an upload flag based on the hold code
 * and vendor number.
 */
@UsesDatabaseRoles(dbKey = DbKey.FIELD)	
@FormInfo(formName = "InvoiceMP", dbKey = DbKey.FIELD, removable = false)
public class MultiProjectInvoice extends CMSDocument implements IApprovalForm {
	private static final long serialVersionUID = 1L;

	@Column("InvoiceDate")
	private Date invoiceDate;

	@Column("InvoiceDueDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date dueDate;

	@Column("Terms")
	private int termsDays;

	@Column("AuthVendor")
	private String vendor;

	@Column("InvoiceDesc")
	private String description;

	@Column("AuthOrderNo")
	private String invoiceNo;

	@Column("VendorNo")
	private String vendorNo;

	@Column("InvoiceAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double amount;

	@Column("Hold_cd")
	@Convert(EnumConverter.class)
	private InvoiceHoldCode holdCode;

	@Column("Status")
	@Convert(ApprovalStatusConverter.class)
	@EditAccessSignifier
	private ApprovalStatus status;

	@Column("SubmitBy")
	private String submitBy;

	@Column("SubmitOn")
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;

	@Column("Notify")
	private List<String> notifyList;

	public MultiProjectInvoice() {

	}

	public MultiProjectInvoice(Document document) {
		super(document);
	}

	/**
	 * @return the invoiceDate
	 */
	public Date getInvoiceDate() {
		return invoiceDate;
	}

	/**
	 * @return the dueDate
	 */
	public Date getDueDate() {
		return dueDate;
	}

	/**
	 * @return the termsDays
	 */
	public int getTermsDays() {
		return termsDays;
	}

	/**
	 * @return the vendor
	 */
	public String getVendor() {
		return vendor;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the invoiceNo
	 */
	public String getInvoiceNo() {
		return invoiceNo;
	}

	/**
	 * @return the amount
	 */
	public double getAmount() {
		return amount;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		// This throws a NullPointerException when no status has been loaded or set.
		return status.toString();
	}

	@Override
	protected boolean checkIfEditable() {
		// Editing is allowed only while the approval status is draft. As with getStatus, a null
		// status throws here.
		return status.isDraft();
	}

	/**
	 * @return the holdCode
	 */
	public InvoiceHoldCode getHoldCode() {
		return holdCode;
	}

	/**
	 * @param holdCode the holdCode to set
	 */
	public void setHoldCode(InvoiceHoldCode holdCode) {
		this.holdCode = holdCode;
	}

	/**
	 * @param invoiceDate the invoiceDate to set
	 */
	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	/**
	 * @param dueDate the dueDate to set
	 */
	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	/**
	 * @param termsDays the termsDays to set
	 */
	public void setTermsDays(int termsDays) {
		this.termsDays = termsDays;
	}

	/**
	 * @param vendor the vendor to set
	 */
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param invoiceNo the invoiceNo to set
	 */
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * @return the vendorNo
	 */
	public String getVendorNo() {
		return vendorNo;
	}

	/**
	 * @param vendorNo the vendorNo to set
	 */
	public void setVendorNo(String vendorNo) {
		this.vendorNo = vendorNo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.pribeno.endeavour60.approval.IApprovalForm#getApprovalStatus()
	 */
	@Override
	public ApprovalStatus getApprovalStatus() {
		return status;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.pribeno.endeavour60.approval.IApprovalForm#setApprovalStatus(ApprovalStatus)
	 */
	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		this.status = approvalStatus;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.pribeno.endeavour60.approval.IApprovalForm#getActionFields()
	 */
	@Override
	public ActionFields getActionFields() {
		// Action fields are derived from this document on every call and are not stored.
		return ActionFields.fromDocument(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.pribeno.endeavour60.approval.IApprovalForm#getApprovalAmount()
	 */
	@Override
	public BigDecimal getApprovalAmount() {
		// The double amount is converted through its decimal string form, so 1234.5 becomes 1234.5
		// and not the long binary expansion the BigDecimal(double) constructor would give.
		return BigDecimal.valueOf(amount);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.pribeno.endeavour60.approval.IApprovalForm#getSubmitBy()
	 */
	@Override
	public String getSubmitBy() {
		return submitBy;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.pribeno.endeavour60.approval.IApprovalForm#setSubmitBy(java.lang.
	 * String)
	 */
	@Override
	public void setSubmitBy(String submitBy) {
		this.submitBy = submitBy;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.pribeno.endeavour60.approval.IApprovalForm#getSubmitOn()
	 */
	@Override
	public Date getSubmitOn() {
		return submitOn;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.pribeno.endeavour60.approval.IApprovalForm#setSubmitOn(java.util.Date
	 * )
	 */
	@Override
	public void setSubmitOn(Date submitOn) {
		this.submitOn = submitOn;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.pribeno.endeavour60.approval.IApprovalForm#getNotifyList()
	 */
	@Override
	public List<String> getNotifyList() {
		return notifyList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.pribeno.endeavour60.approval.IApprovalForm#setNotifyList(java.util.List)
	 */
	@Override
	public void setNotifyList(List<String> notifyList) {
		this.notifyList = notifyList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.pribeno.endeavour60.approval.IApprovalForm#getApprovalForm()
	 */
	@Override
	public ReferenceKeys getApprovalForm() {
		// Approval reference key under which this form's approval rules are looked up.
		return ReferenceKeys.Approval_FieldDB_InvoiceMP;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.pribeno.endeavour60.approval.IApprovalForm#onFinalApprove()
	 */
	@Override
	public void onFinalApprove() throws ApprovalException {
		// only for hold codes None and Check: set the upload flag on the
		// approval status to 1, or to -1 when no vendor number is present
		InvoiceHoldCode holdCode = getHoldCode();
		// Any other hold code, including a null one, leaves the upload flag untouched. The equals
		// calls are made on the constants, so a null hold code gives false instead of throwing.
		if (InvoiceHoldCode.None.equals(holdCode) || InvoiceHoldCode.Check.equals(holdCode)) {
			ApprovalStatus status = getApprovalStatus();
			String vendorNo = getVendorNo();
			// An empty vendor number gets -1 rather than 1, so a record without a vendor number
			// can be told apart from one ready to upload.
			if (EndeavourStrings.isEmpty(vendorNo)) {
				status.setUploadFlag(-1);
			} else {
				status.setUploadFlag(1);
			}
			// This writes the same status object back through the setter, which keeps the update
			// going through the interface method.
			setApprovalStatus(status);
		}
	}

}
