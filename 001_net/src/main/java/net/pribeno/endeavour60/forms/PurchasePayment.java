/*
 * PurchasePayment holds one vendor payment application: header fields, contract and retainage
 * figures, change orders, invoices and sworn items, all reached through the Payment interface.
 * Loading runs in a fixed order. PaymentRoutines.loadDocument fills this object through its
 * setters, then SwornItem.paymentTotals fills the sworn-item totals, then invoiceTotals sums
 * whatever invoice list is present, and last the contract number and vendor name are read straight
 * from the backend document. The subcontractor and invoice lists are fetched on demand while their
 * fields are null and then cached. The six invoice-level total getters always return zero, and
 * their setters discard their input.
 */
package net.pribeno.endeavour60.forms;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.Localization;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.payapp.ChangeOrder;
import net.pribeno.endeavour60.forms.payapp.Invoice;
import net.pribeno.endeavour60.forms.payapp.Payment;
import net.pribeno.endeavour60.forms.payapp.PaymentRoutines;
import net.pribeno.endeavour60.forms.payapp.SwornItem;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

/**
 * FormInfo binds this class to the VendorPurAppOld form name and to DbKey.PAYMENT.
 */
@UsesRoutineContext
@FormInfo(formName = "VendorPurAppOld", dbKey = DbKey.PAYMENT)
public class PurchasePayment extends CMSDocument implements Payment {
	/**
	 * Only the two fields read in doLoadDocument bypass the setters; every other value arrives
	 * through setters called by the routines named there.
	 */
	private static final long serialVersionUID = 1L;
	private String appNo;
	private Date appDate;
	private Date periodDate;
	private String billingPeriod;
	private String description;
	/**
	 * ValidDocID is a validation constraint on this id; the same id is the lookup key
	 * getSubContractors passes to PaymentRoutines.
	 */
	@ValidDocID
	private String contractDocId;
	private boolean retainBilling;
	private String retainBillingText;
	private boolean jointCheck;
	private String jointCheckText;
	/**
	 * Package-private, unlike the other fields, so code in this package can reach it without going
	 * through setChangeOrders, which would leave changeOrderSize unchanged.
	 */
	List<ChangeOrder> changeOrders;
	/**
	 * Cached from the list size when setChangeOrders runs; it is not recomputed if the list
	 * changes later.
	 */
	private int changeOrderSize;
	private double contractTotal;
	private double chgOrderTotal;
	private double contractSum;
	private double completeTotal;
	private double completePercent;
	private double retainWorkTotal;
	private double retainMaterialTotal;
	private double retainPaid;
	private double retainTotal;
	private double earnedTotal;
	private double previousTotal;
	private double currentPayment;
	private double balanceToFinish;
	private String invoicingTerms;
	/**
	 * Must be non-null before getStatus is called; doInitialize and setApprovalStatus are the only
	 * places here that assign it.
	 */
	private ApprovalStatus approvalStatus;
	private String signStatus;
	private String displayStatus;
	private String gcName;
	private String architectName;
	private String contractNo;
	private String vendorName;
	/**
	 * Null until set or until the first getInvoiceList call loads it by this document's id.
	 */
	private List<Invoice> invoiceList;
	private List<SwornItem> swornItems;
	private List<String> subContractors;
	/**
	 * These three sums are recomputed by invoiceTotals on each load, and their setters can
	 * overwrite them.
	 */
	private double invoiceTotals;
	private double invoiceRetainageTotals;
	private double invoiceNetTotals;
	/**
	 * These ten si and ltSi totals are written from outside through setters, during loading by
	 * SwornItem.paymentTotals, and are only stored here.
	 */
	private double siContractTotals;
	private double siPreviousTotals;
	private double siRequestTotals;
	private double siTotalRequestTotals;
	private double siBalanceTotals;
	private double ltSiContractTotals;
	private double ltSiPreviousTotals;
	private double ltSiRequestTotals;
	private double ltSiTotalRequestTotals;
	private double ltSiBalanceTotals;

	/**
	 * Leaves every field at its Java default, including a null approvalStatus, until doInitialize
	 * or a setter runs.
	 */
	public PurchasePayment() {

	}

	/**
	 * Hands the wrapped document to CMSDocument, which decides when doLoadDocument runs.
	 */
	public PurchasePayment(Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		PaymentRoutines.loadDocument(this, doc);
		// Runs after loadDocument so that it works on whatever sworn items and related state
		// loading has set on this object.
		SwornItem.paymentTotals(this);
		// Uses the invoiceList field as loading left it, so the three invoice totals match that
		// list.
		invoiceTotals();
		// With Domino, getItemValueString returns an empty string for a missing item, so these two
		// fields end up empty rather than null after a load.
		contractNo = doc.getItemValueString("VendorContractNo");
		vendorName = doc.getItemValueString("VendorName");
	}

	/**
	 * Resets the three sums before adding, so repeated loads do not accumulate. It reads the field
	 * directly rather than getInvoiceList, so it never triggers the lookup by document id. When
	 * the field is null, all three stay zero. Example: invoices with item amounts 100 and 250 give
	 * invoiceTotals 350.
	 */
	private void invoiceTotals() {
		invoiceTotals = 0;
		invoiceRetainageTotals = 0;
		invoiceNetTotals = 0;
		if (invoiceList != null) {
			for (Invoice invoice : invoiceList) {
				invoiceTotals += invoice.getItemAmt();
				invoiceRetainageTotals += invoice.getRetainAmt();
				invoiceNetTotals += invoice.getInvoiceNet();
			}
		}
	}

	@Override
	public List<String> getSubContractors() {
		// Works on a local copy of the field, which is written back only after a fresh lookup. If
		// the lookup returns null, the next call looks up again.
		List<String> subcontractors = subContractors;
		if (subcontractors == null) {
			subcontractors = PaymentRoutines.getSubContractors(contractDocId);
			subContractors = subcontractors;
		}
		return subcontractors;
	}

	public String getContractNo() {
		return contractNo;
	}

	public String getVendorName() {
		return vendorName;
	}

	@Override
	public String getAppNo() {
		return appNo;
	}

	@Override
	public Date getAppDate() {
		return appDate;
	}

	@Override
	public Date getPeriodDate() {
		return periodDate;
	}

	@Override
	public String getBillingPeriod() {
		return billingPeriod;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean isRetainBilling() {
		return retainBilling;
	}

	@Override
	public String getRetainBillingText() {
		return retainBillingText;
	}

	@Override
	public boolean isJointCheck() {
		return jointCheck;
	}

	@Override
	public String getJointCheckText() {
		return jointCheckText;
	}

	@Override
	public List<ChangeOrder> getChangeOrders() {
		return changeOrders;
	}

	@Override
	public double getContractTotal() {
		return contractTotal;
	}

	@Override
	public double getChgOrderTotal() {
		return chgOrderTotal;
	}

	@Override
	public double getContractSum() {
		return contractSum;
	}

	@Override
	public double getCompleteTotal() {
		return completeTotal;
	}

	@Override
	public double getCompletePercent() {
		return completePercent;
	}

	@Override
	public double getRetainMaterialTotal() {
		return retainMaterialTotal;
	}

	@Override
	public double getRetainPaid() {
		return retainPaid;
	}

	@Override
	public double getRetainTotal() {
		return retainTotal;
	}

	@Override
	public double getEarnedTotal() {
		return earnedTotal;
	}

	@Override
	public double getPreviousTotal() {
		return previousTotal;
	}

	@Override
	public double getCurrentPayment() {
		return currentPayment;
	}

	@Override
	public double getBalanceToFinish() {
		return balanceToFinish;
	}

	@Override
	public String getInvoicingTerms() {
		return invoicingTerms;
	}

	@Override
	public String getStatus() {
		// Throws NullPointerException if approvalStatus was never assigned, so a status must be
		// set before this is called.
		return approvalStatus.toString();
	}

	@Override
	public String getSignStatus() {
		return signStatus;
	}

	@Override
	public String getDisplayStatus() {
		return displayStatus;
	}

	@Override
	public String getGcName() {
		return gcName;
	}

	@Override
	public String getArchitectName() {
		return architectName;
	}

	public double getInvoiceTotals() {
		return invoiceTotals;
	}

	public double getInvoiceRetainageTotals() {
		return invoiceRetainageTotals;
	}

	public double getInvoiceNetTotals() {
		return invoiceNetTotals;
	}

	@Override
	public List<Invoice> getInvoiceList() {
		// The lookup uses getDocId, so the document must already have its id when this is first
		// called. After that the cached list is returned, even if setInvoiceList replaces it.
		if (invoiceList == null) {
			invoiceList = Invoice.getInvoices(this.getDocId());
		}
		return invoiceList;
	}

	@Override
	public List<SwornItem> getSwornItems() {
		// Returns an immutable empty list instead of null, so callers can iterate without a null
		// check; adding to that list throws UnsupportedOperationException.
		if (swornItems == null) {
			return Collections.emptyList();
		} else {
			return swornItems;
		}
	}

	@Override
	public double getSiContractTotals() {
		return siContractTotals;
	}

	@Override
	public double getSiPreviousTotals() {
		return siPreviousTotals;
	}

	@Override
	public double getSiRequestTotals() {
		return siRequestTotals;
	}

	@Override
	public double getSiBalanceTotals() {
		return siBalanceTotals;
	}

	@Override
	public double getLtSiContractTotals() {
		return ltSiContractTotals;
	}

	@Override
	public double getLtSiPreviousTotals() {
		return ltSiPreviousTotals;
	}

	@Override
	public double getLtSiRequestTotals() {
		return ltSiRequestTotals;
	}

	@Override
	public double getLtSiBalanceTotals() {
		return ltSiBalanceTotals;
	}

	/**
	 * SwornItem.paymentTotals and other callers write the sworn list and its totals through these
	 * setters; nothing here recomputes one from the other.
	 */
	@Override
	public void setSwornItems(List<SwornItem> swornItems) {
		this.swornItems = swornItems;
	}

	/**
	 * Setting a non-null list here stops getSubContractors from looking up by contractDocId.
	 */
	@Override
	public void setSubContractors(List<String> subContractors) {
		this.subContractors = subContractors;
	}

	@Override
	public void setSiContractTotals(double siContractTotals) {
		this.siContractTotals = siContractTotals;
	}

	@Override
	public void setSiPreviousTotals(double siPreviousTotals) {
		this.siPreviousTotals = siPreviousTotals;
	}

	@Override
	public void setSiRequestTotals(double siRequestTotals) {
		this.siRequestTotals = siRequestTotals;
	}

	@Override
	public void setSiBalanceTotals(double siBalanceTotals) {
		this.siBalanceTotals = siBalanceTotals;
	}

	@Override
	public void setLtSiContractTotals(double ltSiContractTotals) {
		this.ltSiContractTotals = ltSiContractTotals;
	}

	@Override
	public void setLtSiPreviousTotals(double ltSiPreviousTotals) {
		this.ltSiPreviousTotals = ltSiPreviousTotals;
	}

	@Override
	public void setLtSiRequestTotals(double ltSiRequestTotals) {
		this.ltSiRequestTotals = ltSiRequestTotals;
	}

	@Override
	public void setLtSiBalanceTotals(double ltSiBalanceTotals) {
		this.ltSiBalanceTotals = ltSiBalanceTotals;
	}

	@Override
	public String getContractDocId() {
		return contractDocId;
	}

	@Override
	public void setContractDocId(String contractDocId) {
		this.contractDocId = contractDocId;
	}

	@Override
	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	@Override
	public void setAppDate(Date appDate) {
		this.appDate = appDate;
	}

	@Override
	public void setPeriodDate(Date periodDate) {
		this.periodDate = periodDate;
	}

	@Override
	public void setBillingPeriod(String billingPeriod) {
		this.billingPeriod = billingPeriod;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setRetainBilling(boolean retainBilling) {
		this.retainBilling = retainBilling;
	}

	@Override
	public void setRetainBillingText(String retainBillingText) {
		this.retainBillingText = retainBillingText;
	}

	@Override
	public void setJointCheck(boolean jointCheck) {
		this.jointCheck = jointCheck;
	}

	@Override
	public void setJointCheckText(String jointCheckText) {
		this.jointCheckText = jointCheckText;
	}

	/**
	 * changeOrders must not be null, because size() is called on it at once. Example: a list of 4
	 * change orders stores changeOrderSize 4, which the tab label then shows.
	 */
	@Override
	public void setChangeOrders(List<ChangeOrder> changeOrders) {
		this.changeOrders = changeOrders;
		this.changeOrderSize = changeOrders.size();
	}

	@Override
	public void setContractTotal(double contractTotal) {
		this.contractTotal = contractTotal;
	}

	@Override
	public void setChgOrderTotal(double chgOrderTotal) {
		this.chgOrderTotal = chgOrderTotal;
	}

	@Override
	public void setContractSum(double contractSum) {
		this.contractSum = contractSum;
	}

	@Override
	public void setCompleteTotal(double completeTotal) {
		this.completeTotal = completeTotal;
	}

	@Override
	public void setCompletePercent(double completePercent) {
		this.completePercent = completePercent;
	}

	@Override
	public void setRetainMaterialTotal(double retainMaterialTotal) {
		this.retainMaterialTotal = retainMaterialTotal;
	}

	@Override
	public void setRetainPaid(double retainPaid) {
		this.retainPaid = retainPaid;
	}

	@Override
	public void setRetainTotal(double retainTotal) {
		this.retainTotal = retainTotal;
	}

	@Override
	public void setEarnedTotal(double earnedTotal) {
		this.earnedTotal = earnedTotal;
	}

	@Override
	public void setPreviousTotal(double previousTotal) {
		this.previousTotal = previousTotal;
	}

	@Override
	public void setCurrentPayment(double currentPayment) {
		this.currentPayment = currentPayment;
	}

	@Override
	public void setBalanceToFinish(double balanceToFinish) {
		this.balanceToFinish = balanceToFinish;
	}

	@Override
	public void setInvoicingTerms(String invoicingTerms) {
		this.invoicingTerms = invoicingTerms;
	}

	@Override
	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	@Override
	public void setDisplayStatus(String displayStatus) {
		this.displayStatus = displayStatus;
	}

	@Override
	public void setGcName(String gcName) {
		this.gcName = gcName;
	}

	@Override
	public void setArchitectName(String architectName) {
		this.architectName = architectName;
	}

	/**
	 * Replacing the list does not update the three invoice totals; they change only on the next
	 * load or through their own setters.
	 */
	public void setInvoiceList(List<Invoice> invoiceList) {
		this.invoiceList = invoiceList;
	}

	public void setInvoiceTotals(double invoiceTotals) {
		this.invoiceTotals = invoiceTotals;
	}

	public void setInvoiceRetainageTotals(double invoiceRetainageTotals) {
		this.invoiceRetainageTotals = invoiceRetainageTotals;
	}

	public void setInvoiceNetTotals(double invoiceNetTotals) {
		this.invoiceNetTotals = invoiceNetTotals;
	}

	@Override
	public double getRetainWorkTotal() {
		return retainWorkTotal;
	}

	@Override
	public void setRetainWorkTotal(double retainWorkTotal) {
		this.retainWorkTotal = retainWorkTotal;
	}

	@Override
	public double getSiTotalRequestTotals() {
		return this.siTotalRequestTotals;
	}

	@Override
	public void setSiTotalRequestTotals(double siTotalRequestTotals) {
		this.siTotalRequestTotals = siTotalRequestTotals;
	}

	@Override
	public double getLtSiTotalRequestTotals() {
		return this.ltSiTotalRequestTotals;
	}

	@Override
	public void setLtSiTotalRequestTotals(double ltSiTotalRequestTotals) {
		this.ltSiTotalRequestTotals = ltSiTotalRequestTotals;
	}

	@Override
	public int getChangeOrderSize() {
		return this.changeOrderSize;
	}

	@Override
	public String getChangeOrderTabLabel() {
		// A failure to construct Localization returns a fixed label without the count instead of
		// propagating the exception.
		Localization locale;
		try {
			locale = new Localization();
		} catch (Exception e) {
			return "Change Orders";
		}
		// Formats the changeOrders property with the stored count as its only argument, so 3
		// change orders passes 3 into the localized pattern.
		Object[] argList = new Object[1];
		argList[0] = getChangeOrderSize();
		return locale.formatProperty("changeOrders", argList);
	}

	/**
	 * These six invoice-level getters return 0 and their setters ignore input; for this form the
	 * invoice sums live in the invoiceTotals, invoiceRetainageTotals and invoiceNetTotals fields
	 * instead.
	 */
	@Override
	public double getInvItemTotal() {
		return 0;
	}

	@Override
	public void setInvItemTotal(double invItemTotal) {
		// Not used.

	}

	@Override
	public double getInvFreightTotal() {
		return 0;
	}

	@Override
	public void setInvFreightTotal(double invFreightTotal) {
		// Not used.

	}

	@Override
	public double getInvTaxTotal() {
		return 0;
	}

	@Override
	public void setInvTaxTotal(double invTaxTotal) {
		// Not used.

	}

	@Override
	public double getInvDiscountTotal() {
		return 0;
	}

	@Override
	public void setInvDiscountTotal(double invDiscountTotal) {
		// Not used.

	}

	@Override
	public double getInvRetainageTotal() {
		return 0;
	}

	@Override
	public void setInvRetainageTotal(double invRetainageTotal) {
		// Not used.

	}

	@Override
	public double getInvNetTotal() {
		return 0;
	}

	@Override
	public void setInvNetTotal(double invNetTotal) {
		// Not used.

	}

	@Override
	protected void doInitialize() {
		approvalStatus = ApprovalStatus.draft();
	}

	@Override
	public ApprovalStatus getApprovalStatus() {
		return approvalStatus;
	}

	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		this.approvalStatus = approvalStatus;

	}

}
