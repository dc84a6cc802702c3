/*
 * Maps an owner billing period in the payment database. Its fields are stored under item names
 * that differ from the Java names, for example grossBilling under OwnerBillingAmt. Through
 * IApprovalForm it holds the approval status, submitter, submit time and notify list, and it
 * reports the gross billing as the approval amount. Totals are not computed in Java: refresh saves
 * the record, lets PaymentRoutines.updateBillingPeriodTotals work on the stored document, then
 * reloads this object from it. OwnerBilling reads this record's doc id, summary id, period and
 * project number when a new request is created.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.IApprovalForm;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.payments.PaymentRoutines;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

/**
 * This maps to the OwnerBillingPeriod document. OwnerBillingPeriod records are parent records for paying owner. They consolidate requests
 * from SubContractor conditional Pay Cycles into 1 amount per billing period that is sent to the owner with due date and conditional and
 * unconditional treatments.
 *
 */
@UsesRoutineContext
@FormInfo(formName = "OwnerBillingPeriod", dbKey = DbKey.PAYMENT)
public class OwnerBillingPeriod extends CMSDocument implements IApprovalForm {
	private static final long serialVersionUID = 1L;
	@Column
	@ValidDocID
	private String ownerSummaryDocId;

	@Column("OwnerBillingPeriod")
	private String billingPeriod;

	@Column("OwnerBillingDesc")
	private String description;
	/**
	 * The gross billing amount is the value used by both getApprovalAmount and getActionFields.
	 */
	@Column("OwnerBillingAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double grossBilling;
	/**
	 * This and the following totals are reread from the stored document when refresh reloads it.
	 * Their setters change only this object.
	 */
	@Column("ForecastGrossAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double forecastSubs;
	@Column("PayappPaymentAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double grossSubs;
	@Column("PayappNetAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double grossNet;
	@Column("OwnerRequestAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double requestToOwner;
	@Column("PayAppRequestAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double requestsFromSubs;
	@Column("RequestNetAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double requestNet;
	@Column("OwnerPaidAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double ownerPaid;
	@Column("PayappPaidAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double paidToSubs;
	@Column("OwnerBalanceAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double ownerBalance;
	@Column("PayappBalanceAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double subcontractorBalance;

	/**
	 * Stored in the "Status" item and converted to and from ApprovalStatus by
	 * ApprovalStatusConverter.
	 */
	@Column("Status")
	@Convert(ApprovalStatusConverter.class)
	private ApprovalStatus approvalStatus;
	@Column("SubmitBy")
	private String submitBy;
	/**
	 * Uses the date-time converter, so the time of submission is kept along with the date.
	 */
	@Column("SubmitOn")
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;
	@Column("NotifyList")
	private List<String> notifyList;

	public OwnerBillingPeriod() {
	}

	public OwnerBillingPeriod(final Document document) {
		super(document);
	}

	public String getBillingPeriod() {
		return billingPeriod;
	}

	public String getDescription() {
		return description;
	}

	public double getGrossBilling() {
		return grossBilling;
	}

	public double getForecastSubs() {
		return forecastSubs;
	}

	public double getGrossSubs() {
		return grossSubs;
	}

	public double getGrossNet() {
		return grossNet;
	}

	public double getRequestToOwner() {
		return requestToOwner;
	}

	public double getRequestsFromSubs() {
		return requestsFromSubs;
	}

	public double getRequestNet() {
		return requestNet;
	}

	public double getOwnerPaid() {
		return ownerPaid;
	}

	public double getPaidToSubs() {
		return paidToSubs;
	}

	public double getOwnerBalance() {
		return ownerBalance;
	}

	public double getSubcontractorBalance() {
		return subcontractorBalance;
	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public void setOwnerSummaryDocId(final String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}

	public void setBillingPeriod(final String billingPeriod) {
		this.billingPeriod = billingPeriod;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setGrossBilling(final double grossBilling) {
		this.grossBilling = grossBilling;
	}

	public void setForecastSubs(final double forecastSubs) {
		this.forecastSubs = forecastSubs;
	}

	public void setGrossSubs(final double grossSubs) {
		this.grossSubs = grossSubs;
	}

	public void setGrossNet(final double grossNet) {
		this.grossNet = grossNet;
	}

	public void setRequestToOwner(final double requestToOwner) {
		this.requestToOwner = requestToOwner;
	}

	public void setRequestsFromSubs(final double requestsFromSubs) {
		this.requestsFromSubs = requestsFromSubs;
	}

	public void setRequestNet(final double requestNet) {
		this.requestNet = requestNet;
	}

	public void setOwnerPaid(final double ownerPaid) {
		this.ownerPaid = ownerPaid;
	}

	public void setPaidToSubs(final double paidToSubs) {
		this.paidToSubs = paidToSubs;
	}

	public void setOwnerBalance(final double ownerBalance) {
		this.ownerBalance = ownerBalance;
	}

	public void setSubcontractorBalance(final double subcontractorBalance) {
		this.subcontractorBalance = subcontractorBalance;
	}

	@Override
	public ApprovalStatus getApprovalStatus() {
		return approvalStatus;
	}

	@Override
	public void setApprovalStatus(final ApprovalStatus approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	/**
	 * Updates the totals from the Payment Apps and Requests, but before it does this, it saves the document and then reloads it so that all
	 * the fields are accurate in this object
	 */
	public void refresh() {
		// If the save fails, no totals are updated and the object stays as it was.
		if (this.saveDocument()) {
			final org.garvovo.domino.Document doc = this.getDocumentNonnull();
			// Saving before this step lets the routine work from the current field values. The
			// reload afterward is needed, because without it the object would still hold the
			// totals from before the update.
			PaymentRoutines.updateBillingPeriodTotals(doc);
			reloadDocument(doc);
		}
	}

	/**
	 * Starts from the fields derived from this document, then sets a description and the gross
	 * billing as the amount. For a period of "03" and a description of "March", the description is
	 * "Billing Period 03 March". A null value appears as "null" because of Java string
	 * concatenation.
	 */
	@Override
	public ActionFields getActionFields() {
		final ActionFields fields = ActionFields.fromDocument(this);

		final String desc = "Billing Period " + getBillingPeriod() + ' ' + getDescription();

		fields.setDescription(desc);
		fields.setAmount(getGrossBilling());

		return fields;
	}

	/**
	 * BigDecimal.valueOf works from the double's string form, so 1234.5 becomes exactly 1234.5.
	 */
	@Override
	public BigDecimal getApprovalAmount() {
		return BigDecimal.valueOf(this.getGrossBilling());
	}

	@Override
	public String getSubmitBy() {
		return submitBy;
	}

	@Override
	public void setSubmitBy(final String submitBy) {
		this.submitBy = submitBy;
	}

	@Override
	public Date getSubmitOn() {
		return submitOn;
	}

	@Override
	public void setSubmitOn(final Date submitOn) {
		this.submitOn = submitOn;
	}

	@Override
	public List<String> getNotifyList() {
		return notifyList;
	}

	@Override
	public void setNotifyList(final List<String> notifyList) {
		this.notifyList = notifyList;
	}

	/**
	 * Gives the reference key under which the approval settings for this form are found.
	 */
	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_PaymentDB_OwnerBillingPeriod;
	}
}
